// Stand-in for the map SDK's downloader: a(listener) runs the download.
package com.amap.api.col._3sl

interface Y0_2 {
    fun a(listener: X0_2)
}
