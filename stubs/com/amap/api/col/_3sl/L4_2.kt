// Stand-in for the map SDK's global state: f is the context the SDK was started with (unset here).
package com.amap.api.col._3sl

import android.content.Context

object L4_2 {
    @JvmField
    var f: Context? = null
}
