package app.core

import config.Config
import config.ReadableConfig

/** Exposes a [Config] through [ReadableConfig]. */
open class ConfigWrapper(@JvmField val config: Config) : ReadableConfig {
    /**
     * Final, so subclasses always expose the config given to the constructor.
     */
    final override fun getConfig(): Config = config
}
