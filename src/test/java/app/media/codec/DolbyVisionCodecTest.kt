/*
 * Feeds raw configuration bytes to DolbyVisionCodec.parseConfig through a PermissionCallback
 * buffer. One set yields the codec string "dvhe.05.06", and the other yields null.
 */
package app.media.codec

import mediautil.PermissionCallback
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class DolbyVisionCodecTest {
    private fun parse(vararg bytes: Int) =
        DolbyVisionCodec.parseConfig(PermissionCallback().apply { reset(bytes.size, ByteArray(bytes.size) { bytes[it].toByte() }) })

    @Test
    fun parsesProfileAndLevelOrRefusesUnknownProfile() {
        assertEquals("dvhe.05.06", parse(0, 0, 0x0A, 0x30)!!.codec)
        assertNull(parse(0, 0, 0x02, 0))
    }
}
