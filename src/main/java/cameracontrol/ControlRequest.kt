package cameracontrol

// The capture request options being built.
class ControlRequest {
    @JvmField val options = LinkedHashMap<Any?, Any?>()

    fun setOption(key: Any?, value: Any?) {
        options[key] = value
    }
}
