package config

/** The key of one option: its id, the class of its value and an optional token (e.g. a camera2 request key). */
data class ConfigOption<T>(val id: String, val valueClass: Class<*>, val token: Any? = null)
