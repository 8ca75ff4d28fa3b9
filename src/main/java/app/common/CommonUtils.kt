/*
 * Static helpers for an atomic holder and reading a file's text.
 */
package app.common

import app.atomic.AtomicValue
import java.io.File

object CommonUtils {
    @JvmStatic
    fun atomicOf(value: Any?): AtomicValue = AtomicValue(value)

    /**
     * Decodes as UTF-8; throws IOException when unreadable.
     */
    @JvmStatic
    fun readFile(dirPath: String, fileName: String): String = File(dirPath, fileName).readText()
}
