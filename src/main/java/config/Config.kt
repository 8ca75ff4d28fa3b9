package config

/** A read-only set of options, each stored with the priority it was inserted under. */
abstract class Config {
    /** Lower ordinal wins: an option inserted under a weaker priority never replaces a stronger one. */
    enum class OptionPriority { ALWAYS_OVERRIDE, REQUIRED, OPTIONAL }

    abstract fun listOptions(): Set<ConfigOption<*>>

    abstract fun getOptionPriority(option: ConfigOption<*>): OptionPriority

    /** Throws IllegalArgumentException when the option is not set. */
    abstract fun <T> retrieveOption(option: ConfigOption<T>): T?

    abstract fun <T> retrieveOptionOrDefault(option: ConfigOption<T>, valueIfMissing: T?): T?

    companion object {
        /** Fingerprint ordering of location requests: "mix" for mixed ordering, anything else by signal. */
        @JvmField
        var sortMode: String? = null
    }
}
