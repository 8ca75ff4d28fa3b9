// Stand-in for the map SDK's product description; x() is the description of the map SDK, which is not here.
package com.amap.api.col._3sl

object d2_2 {
    @JvmStatic
    fun x(): f8_2? = null
}
