// Stand-in for the map SDK's product description: a is its name.
package com.amap.api.col._3sl

class f8_2(@JvmField val a: Any?)
