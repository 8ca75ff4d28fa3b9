package config

/** Something that exposes a [Config]. */
interface ReadableConfig {
    fun getConfig(): Config
}
