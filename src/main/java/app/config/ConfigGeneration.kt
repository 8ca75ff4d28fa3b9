package app.config

// A configuration sent to the engine, known by its generation number.
class ConfigGeneration(@JvmField val generation: Int)
