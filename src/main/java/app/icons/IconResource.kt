package app.icons

// An icon named by its resource name and type.
class IconResource(@JvmField val name: String, @JvmField val defType: String)
