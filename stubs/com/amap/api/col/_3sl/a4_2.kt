// Stand-in for the map SDK's HTTP downloader: reads the request's URL from byte b (to c, -1 for the end) in chunks.
package com.amap.api.col._3sl

import java.net.URL

class a4_2(@JvmField val a: a2_2, @JvmField val b: Long, @JvmField val c: Long, d: Boolean) : Y0_2 {
    override fun a(listener: X0_2) {
        try {
            val connection = URL(a.c()).openConnection()
            if (b > 0 || c >= 0) {
                connection.setRequestProperty("Range", "bytes=$b-" + if (c >= 0) c.toString() else "")
            }
            connection.getInputStream().use { input ->
                val buffer = ByteArray(8192)
                var offset = b
                while (true) {
                    val read = input.read(buffer)
                    if (read < 0) break
                    listener.onDownload(buffer.copyOf(read), offset)
                    offset += read
                }
            }
            listener.onFinish()
        } catch (e: Throwable) {
            listener.onException(e)
        }
    }
}
