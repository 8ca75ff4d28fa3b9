package settings

import detection.DetectionConfig

/** Detection settings, with a mode that can be changed. */
interface ConfigProvider : DetectionConfig {
    fun getMode(): Int

    fun onModeChanged(i: Int)
}
