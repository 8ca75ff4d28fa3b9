package configs

import com.amap.api.col._3sl.w6_2

/** The config item waiting to be applied (DispatchRunnable kind 25). */
class ConfigHolder {
    @Volatile
    @JvmField
    var pending: w6_2? = null

    companion object {
        @JvmField
        val shared = ConfigHolder()
    }
}
