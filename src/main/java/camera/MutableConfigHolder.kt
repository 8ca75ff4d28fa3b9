package camera

import config.MutableOptionsBundle

/** Holds a config that is still being built. */
interface MutableConfigHolder {
    fun getMutableConfig(): MutableOptionsBundle
}
