/*
 * Small helpers for MAC addresses and streams.
 */
package common

import java.io.Closeable
import java.io.InputStream

object DeviceUtils {
    /** "AA:BB:CC:DD:EE:FF" as the number 0xAABBCCDDEEFF. */
    @JvmStatic
    fun macToLong(mac: String): Long = mac.replace(":", "").toLong(16)

    /**
     * Reads the stream to its end and decodes the bytes as UTF-8, leaving the stream open.
     */
    @JvmStatic
    fun readStream(stream: InputStream): String = String(stream.readBytes(), Charsets.UTF_8)

    @JvmStatic
    fun closeStream(stream: Closeable?) {
        // A null stream is skipped and close errors are swallowed.
        try {
            stream?.close()
        } catch (ignored: Exception) {
        }
    }
}
