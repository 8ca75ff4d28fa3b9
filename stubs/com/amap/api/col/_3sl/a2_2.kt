// Stand-in for the map SDK's download request; kind 2 downloads an AuthDownloadTask's source (its first).
package com.amap.api.col._3sl

import camera.pipe.AuthDownloadTask

class a2_2(private val a: Any?, b: Int) {
    fun c(): String = (a as AuthDownloadTask).first as String
}
