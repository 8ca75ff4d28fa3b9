// Stand-in for the map SDK's error reporter: logs the failure.
package com.amap.api.col._3sl

import android.util.Log

object T_2 {
    @JvmStatic
    fun a(tag: String, method: String, e: Throwable) {
        Log.e(tag, method, e)
    }
}
