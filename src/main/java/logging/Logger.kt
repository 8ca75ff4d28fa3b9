package logging

import android.util.Log

/**
 * The app's log sink: AppUtils writes through the one set in its `logger`, and a request reports its result
 * code to one. Subclasses route everything by overriding [write] and [report]. The static helpers write
 * straight to android.util.Log.
 */
open class Logger {
    // Renamed on the JVM only, where they would clash with the static helpers of the same name.
    @JvmName("infoLine")
    fun info(tag: String, message: String) = write(Log.INFO, tag, message)

    @JvmName("debugLine")
    fun debug(tag: String, message: String) = write(Log.DEBUG, tag, message)

    fun warning(tag: String, message: String?) = write(Log.WARN, tag, message)

    fun error(tag: String, message: String?) = write(Log.ERROR, tag, message)

    open fun write(priority: Int, tag: String, message: String?) {
        Log.println(priority, tag, message ?: "null")
    }

    // Code 1 carries the response body; 4 no response, 5 empty body, 6 HTTP error, 7 failure.
    open fun report(code: Int, body: String) = write(if (code == 1) Log.INFO else Log.WARN, "report", "$code $body")

    companion object {
        @JvmStatic
        fun info(tag: String, message: String) {
            Log.i(tag, message)
        }

        @JvmStatic
        fun debug(tag: String, message: String) {
            Log.d(tag, message)
        }

        @JvmStatic
        @JvmOverloads
        fun warn(tag: String, message: String, e: Throwable? = null) {
            Log.w(tag, message, e)
        }

        @JvmStatic
        fun error(tag: String, message: String, e: Throwable?) {
            Log.e(tag, message, e)
        }

        @JvmStatic
        fun exception(tag: String, e: Throwable) {
            Log.e(tag, e.toString(), e)
        }

        @JvmStatic
        fun logCells(cells: List<*>?) {
            Log.i("nlcontext", "cells: $cells")
        }

        @JvmStatic
        fun logWifis(wifis: List<*>?) {
            Log.i("nlcontext", "wifis: $wifis")
        }
    }
}
