/*
 * Tests how LocationRequestBuilder turns a LocationRequest into a URL and a protobuf body. The URL
 * test flips the overseas flag to check the csid and language parameters. The body test encodes a
 * prepared ScanData and walks the result with parse, counting top-level entries by field number.
 * Config.sortMode is static, so the @After hook clears it and the "mix" mode cannot leak into
 * other tests.
 */
package app.location.request

import com.google.protobuf.CodedInputStream
import com.google.protobuf.WireFormat
import config.Config
import device.DeviceInfo
import fingerprint.CellFingerprint
import fingerprint.DetailedFingerprint
import history.History
import model.AccessPoint
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import record.PositionRecord
import sample.CellSample
import sample.GpsSample
import scan.ScanData

@RunWith(RobolectricTestRunner::class)
class LocationRequestBuilderTest {
    @After
    fun resetSortMode() {
        Config.sortMode = null
    }

    @Test
    fun urlCarriesCsidAndLanguageOnlyOverseas() {
        // An empty ScanData with no other inputs is enough here, because only requestId and
        // overseas affect the checked parameters.
        val request = LocationRequest(ScanData(), null, null, null)
        val home = LocationRequestBuilder().buildUrl(request, false)
        assertTrue(home.contains("&csid=" + request.requestId))
        assertFalse(home.contains("&language="))
        request.overseas = true
        // Once overseas is set, the language parameter must come last in the URL and carry the
        // device language.
        assertTrue(LocationRequestBuilder().buildUrl(request, false).endsWith("&language=" + DeviceInfo.language))
    }

    /** Counts the root's entries by field (1 samples, 2 scan results, 3 cells) and reads the first sample's source. */
    private fun parse(body: ByteArray): Pair<IntArray, Int> {
        val input = CodedInputStream.newInstance(body)
        // Size 4 lets field numbers 1 to 3 index the array directly, so a root field of 4 or more
        // would throw.
        val counts = IntArray(4)
        var firstSource = -1
        while (!input.isAtEnd) {
            val field = WireFormat.getTagFieldNumber(input.readTag())
            // Every root entry is read as length-delimited bytes, so the parser expects only
            // nested messages at the top level.
            val entry = input.readByteArray()
            if (field == 1 && counts[1] == 0) {
                val sample = CodedInputStream.newInstance(entry)
                assertEquals(1, WireFormat.getTagFieldNumber(sample.readTag()))
                // The GpsSample's string source "3" must come back here as the int32 value 3.
                firstSource = sample.readInt32()
            }
            counts[field]++
        }
        return Pair(counts, firstSource)
    }

    private fun scanData() = ScanData().apply {
        samples = arrayListOf(GpsSample().apply { source = "3"; values = doubleArrayOf(39.9, 116.4); accuracy = 12f },
            CellSample())
        connectedWifi = AccessPoint().apply { bssid = 1L; ssid = "home" }
        // rssi is -i, so record 1 is the strongest, and every ssid contains '*'.
        wifiList = ArrayList((1..40).map { i -> PositionRecord().apply { bssid = i.toLong(); rssi = -i; ssid = "ap*$i" } })
        // 60 strong old plain fingerprints and 3 weak new detailed ones: signal order leaves the
        // detailed ones past the 50 cap, the mixed (newest first) order puts them first.
        fingerprints = ArrayList<Any>((1..60).map { CellFingerprint().apply { signal = -50; time = 1 } } +
            (1..3).map { i -> DetailedFingerprint().apply { signal = -100; time = 100; id = i.toLong(); name = null } })
    }

    @Test
    fun bodyHoldsSamplesScanResultsAndDetailedCells() {
        History.INSTANCE.add("boot")
        val (counts, source) = parse(LocationRequestBuilder().encode(LocationRequest(scanData(), null, null, null)))
        assertEquals(2, counts[1])
        assertEquals(3, source)
        // The test expects 26 scan-result entries from the 40 records plus the connected access
        // point, so the builder does not write every record.
        assertEquals(26, counts[2])
        // With the default order, all 50 capped slots hold plain CellFingerprints and no field-3
        // entry appears, so plain fingerprints produce no cell entries.
        assertEquals(0, counts[3])
        // Encoding empties History, so the "boot" entry added above is gone afterwards.
        assertTrue(History.INSTANCE.isEmpty())

        Config.sortMode = "mix"
        assertEquals(3, parse(LocationRequestBuilder().encode(LocationRequest(scanData(), null, null, null))).first[3])
    }
}
