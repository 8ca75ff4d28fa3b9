// Stand-in for the map SDK's utilities: e is its licence server check (always refuses); i/y read/write a stored value; u is a file's MD5.
package com.amap.api.col._3sl

import android.content.Context
import java.io.File
import java.security.MessageDigest

object U8_2 {
    class Answer(@JvmField val a: Int)

    @JvmStatic
    fun e(context: Context?, product: f8_2?): Answer = Answer(0)

    @JvmStatic
    fun i(context: Context?, name: String, key: String?): String? = context!!.getSharedPreferences(name, 0).getString(key, "")

    @JvmStatic
    fun y(context: Context?, name: String, key: String?, value: String?) {
        context!!.getSharedPreferences(name, 0).edit().putString(key, value).commit()
    }

    @JvmStatic
    fun u(path: String?): String? {
        val file = File(path ?: return null)
        if (!file.isFile) return null
        val digest = MessageDigest.getInstance("MD5").digest(file.readBytes())
        return digest.joinToString("") { "%02x".format(it) }
    }
}
