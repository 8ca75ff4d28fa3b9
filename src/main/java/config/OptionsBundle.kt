/*
 * Answers option lookups from a map that pairs each key with its priority and value. Looking up a
 * missing key throws IllegalArgumentException, except through retrieveOptionOrDefault.
 */
package config

/** A [Config] backed by a map; [from] takes an immutable copy. */
open class OptionsBundle protected constructor(
    @JvmField protected val options: LinkedHashMap<ConfigOption<*>, Pair<Config.OptionPriority, Any?>>
) : Config() {
    /**
     * The map's live key set in insertion order, not a copy.
     */
    override fun listOptions(): Set<ConfigOption<*>> = options.keys

    override fun getOptionPriority(option: ConfigOption<*>): OptionPriority =
        options[option]?.first ?: throw IllegalArgumentException("Option does not exist: ${option.id}")

    @Suppress("UNCHECKED_CAST")
    override fun <T> retrieveOption(option: ConfigOption<T>): T? {
        val entry = options[option] ?: throw IllegalArgumentException("Option does not exist: ${option.id}")
        return entry.second as T?
    }

    /**
     * Uses containsKey rather than a null check, so an option stored with a null value gives null
     * rather than the default.
     */
    override fun <T> retrieveOptionOrDefault(option: ConfigOption<T>, valueIfMissing: T?): T? =
        if (options.containsKey(option)) retrieveOption(option) else valueIfMissing

    companion object {
        @JvmStatic
        fun from(config: Config): OptionsBundle {
            // A new map, so later inserts into a mutable source do not reach the copy.
            val copy = LinkedHashMap<ConfigOption<*>, Pair<OptionPriority, Any?>>()
            for (option in config.listOptions()) {
                // Each option keeps its source priority, and the copy follows the order of
                // listOptions().
                copy[option] = config.getOptionPriority(option) to config.retrieveOption(option)
            }
            return OptionsBundle(copy)
        }
    }
}
