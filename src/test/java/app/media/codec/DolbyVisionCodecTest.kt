package app.media.codec

import mediautil.PermissionCallback
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class DolbyVisionCodecTest {
    private fun parse(vararg bytes: Int) =
        DolbyVisionCodec.parseConfig(PermissionCallback().apply { reset(bytes.size, ByteArray(bytes.size) { bytes[it].toByte() }) })

    @Test
    fun parsesProfileAndLevel() {
        assertEquals("dvhe.05.06", parse(0, 0, 0x0A, 0x30)!!.codec)
        assertEquals("dav1.10.01", parse(0, 0, 0x14, 0x08)!!.codec)
        assertNull(parse(0, 0, 0x02, 0))
        assertEquals("<dvhe.05.06>", DolbyVisionCodec("dvhe.05.06", 3).toString())
    }
}
