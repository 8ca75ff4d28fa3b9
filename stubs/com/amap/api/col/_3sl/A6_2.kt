// Stand-in for the map SDK's file copier: a(source, target, ...) writes source's bytes to target.
package com.amap.api.col._3sl

import java.io.File

object A6_2 {
    @JvmStatic
    fun a(source: File, target: File, start: Long, size: Long, listener: Any?) {
        source.copyTo(target, overwrite = true)
    }
}
