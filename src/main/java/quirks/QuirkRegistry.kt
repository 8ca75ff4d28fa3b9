package quirks

// The device quirks that apply on this device, looked up by class.
class QuirkRegistry {
    @JvmField val quirks = ArrayList<Any>()

    fun <T> get(type: Class<T>): T? = quirks.firstOrNull { type.isInstance(it) }?.let { type.cast(it) }

    companion object {
        @JvmField val instance = QuirkRegistry()

        fun <T> get(type: Class<T>): T? = instance.get(type)
    }
}
