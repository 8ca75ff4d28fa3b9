package fence

/** The model a fence needs, by file name on the model server. */
class ModelConfig(@JvmField val fileName: String)
