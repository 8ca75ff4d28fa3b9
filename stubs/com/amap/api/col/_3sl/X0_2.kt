// Stand-in for the map SDK's download listener.
package com.amap.api.col._3sl

interface X0_2 {
    fun onDownload(data: ByteArray, offset: Long)

    fun onException(e: Throwable)

    fun onFinish()

    fun onStop()
}
