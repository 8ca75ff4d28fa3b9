// Stand-in for the map SDK's file helpers: t(file) is its size.
package com.amap.api.col._3sl

import java.io.File

object T5_2 {
    @JvmStatic
    fun t(file: File): Long = file.length()
}
