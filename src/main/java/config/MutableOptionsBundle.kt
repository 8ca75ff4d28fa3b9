package config

/** An [OptionsBundle] that options can be inserted into. */
class MutableOptionsBundle private constructor() : OptionsBundle(LinkedHashMap()) {
    fun <T> insertOption(option: ConfigOption<T>, value: T?) = insertOptionWithPriority(option, OptionPriority.OPTIONAL, value)

    /**
     * ALWAYS_OVERRIDE always replaces; two REQUIRED values that differ conflict; otherwise the stronger
     * (or equal) priority wins.
     */
    fun <T> insertOptionWithPriority(option: ConfigOption<T>, priority: OptionPriority, value: T?) {
        val existing = options[option]
        if (existing != null && priority != OptionPriority.ALWAYS_OVERRIDE) {
            if (existing.first == OptionPriority.REQUIRED && priority == OptionPriority.REQUIRED && existing.second != value) {
                throw IllegalArgumentException("Option values conflict: ${option.id}, existing ${existing.second}, new $value")
            }
            if (existing.first < priority) return
        }
        options[option] = priority to value
    }

    companion object {
        @JvmStatic
        fun create(): MutableOptionsBundle = MutableOptionsBundle()
    }
}
