/*
 * Tests OfflineDatabase's two SQLite stores, m_DbLocation and m_DbStatistics, under Robolectric.
 * It covers table creation and recreation, row writes and frequency updates, and the maintenance
 * passes that report, prune and trim. Helpers insert through one shared RowValues and read results
 * back as longs with raw SQL. TuningStore.current and the ConfigManager settings are process-wide,
 * so tearDown restores them after the tests that change them.
 */
package app.offline

import app.util.adapter.DelegatingAdapter
import cache.CachedAccessPoint
import cache.CachedCell
import config.ConfigManager
import core.Globals
import database.LocalDatabase
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import report.Counters
import schema.LocationEntry
import storage.DatabaseException
import storage.RowValues
import tuning.TuningStore
import java.nio.ByteBuffer
import java.nio.ByteOrder

@RunWith(RobolectricTestRunner::class)
class OfflineDatabaseTest {
    private lateinit var db: OfflineDatabase
    private val values = RowValues()
    /**
     * Seconds since the epoch, the unit of the timestamp columns, which are checked to within one
     * second.
     */
    private val now get() = System.currentTimeMillis() / 1000

    @Before
    fun setUp() {
        Globals.context = RuntimeEnvironment.getApplication()
        db = OfflineDatabase()
    }

    @After
    fun tearDown() {
        TuningStore.current = null
        ConfigManager.getInstance().settings = DelegatingAdapter(0, true)
    }

    /** The first column of each row, or all columns of the first row when [firstRow]. */
    private fun longs(database: LocalDatabase, sql: String, firstRow: Boolean = false): List<Long> =
        database.rawQuery(null, sql).cursor.use { c ->
            val out = ArrayList<Long>()
            while (c.moveToNext()) if (firstRow) (0 until c.columnCount).forEach { out.add(c.getLong(it)) } else out.add(c.getLong(0))
            out
        }

    /** A location entry as a flat buffer: root offset, vtable at 4, table at 20 (id, lat, lng, acc, conf). */
    private fun entry(id: Long, lat: Int, lng: Int, acc: Short, conf: Byte): LocationEntry {
        val bb = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN)
        bb.putInt(0, 20)
        // The vtable holds its own size 14, the table size 24, and the offsets 4, 12, 16, 20 and
        // 22 from the table start for id, lat, lng, acc and conf.
        shortArrayOf(14, 24, 4, 12, 16, 20, 22).forEachIndexed { i, v -> bb.putShort(4 + 2 * i, v) }
        // The table's first int, 16, is the signed offset back to its vtable: 20 - 16 = 4. The
        // fields then sit at 24, 32, 36, 40 and 42.
        bb.putInt(20, 16).putLong(24, id).putInt(32, lat).putInt(36, lng).putShort(40, acc).put(42, conf)
        return LocationEntry(bb)
    }

    private fun insertLocation(table: String, id: Long, timestamp: Long) {
        values.clear()
        values.putLong("id", id)
        values.putLong("timestamp", timestamp)
        db.insertRow(table, values)
    }

    private fun insertStatistics(table: String, id: Long, originId: String, frequency: Int) {
        OfflineDatabase.putStatisticsValues(values, id, originId, 99)
        values.putInt("frequency", frequency)
        // Conflict algorithm 5 is CONFLICT_REPLACE, so inserting an existing id replaces that row.
        db.m_DbStatistics.insertWithOnConflict(table, values, 5)
    }

    @Test
    fun tablesAreCreatedOnFirstOpenAndRecreatedAtMostThreeTimes() {
        // The first insert creates tables in both stores, which is why CL already exists, empty,
        // in the statistics store.
        insertLocation("AP", 1, now)
        assertEquals(listOf(1L), longs(db.m_DbLocation, "select count(*) from AP"))
        assertEquals(listOf(0L), longs(db.m_DbStatistics, "select count(*) from CL"))
        // Each drop makes the next insert recreate AP. The counter stops at 3, so after the fourth
        // drop the table stays missing and the query throws.
        repeat(4) {
            db.m_DbLocation.execSql("drop table AP")
            insertLocation("AP", 1, now)
        }
        assertEquals(3, db.m_DbLocationRecreatedCount)
        assertThrows(DatabaseException::class.java) { longs(db.m_DbLocation, "select count(*) from AP") }
    }

    @Test
    fun rowsAreWrittenCountedAndDeleted() {
        OfflineDatabase.putLocationValues(values, entry(7, 39_900_000, 116_400_000, 25, 3))
        db.insertRow("AP", values)
        val row = longs(db.m_DbLocation, "select id, lat, lng, acc, conf, timestamp from AP", true)
        assertEquals(listOf(7L, 39_900_000L, 116_400_000L, 25L, 3L), row.take(5))
        // The timestamp column gets the current time, even though the entry carries none.
        assertTrue(now - row[5] <= 1)

        // With an empty origin id, the 99 passed to putStatisticsValues ends up in originid. The
        // CL row keeps its string origin id instead.
        insertStatistics("AP", 7, "", 0)
        insertStatistics("CL", 8, "460-0-1-2", 0)
        assertEquals("460-0-1-2", db.m_DbStatistics.rawQuery(null, "select originid from CL").cursor.use { it.moveToFirst(); it.getString(0) })
        TuningStore.current = TuningStore(0.5f, 100, 3)
        ConfigManager.getInstance().settings = DelegatingAdapter(DelegatingAdapter(0, true), 0)
        db.incrementApFrequency(CachedAccessPoint().apply { id = 7 })
        db.incrementClFrequency(CachedCell().apply { locationId = 8 })
        db.bumpFrequency("AP", 7, values)
        db.updateTimestamp("CL", 8, values)
        // After the increment, bump and update calls, conf in the location AP row drops from 3 to
        // 0. The AP frequency reaches 4, and the CL frequency reaches 3 with a current time.
        assertEquals(listOf(0L), longs(db.m_DbLocation, "select conf from AP"))
        assertEquals(listOf(4L, 99L), longs(db.m_DbStatistics, "select frequency, originid from AP", true))
        val cell = longs(db.m_DbStatistics, "select frequency, time from CL", true)
        assertEquals(3L, cell[0])
        assertTrue(now - cell[1] <= 1)

        // The first set holds CL ids and the second AP ids, so 8 removes the cell row and 7 the
        // access point row.
        db.deleteCachedIds(hashSetOf(8L), hashSetOf(7L))
        assertEquals(listOf(0L, 0L), longs(db.m_DbStatistics, "select (select count(*) from AP), (select count(*) from CL)", true))
    }

    @Test
    fun maintenanceDecaysReportsPrunesAndTrims() {
        insertLocation("AP", 900_001, 1000)
        insertLocation("AP", 900_002, 2000)
        insertLocation("CL", 900_003, 1500)
        insertStatistics("AP", 900_042, "", 7)
        TuningStore.current = TuningStore(0.5f, 100, 1)
        ConfigManager.getInstance().settings = DelegatingAdapter(DelegatingAdapter(0, true), 0)
        db.reportSummary()
        // For AP and then CL, each part is the count, the minimum timestamp and the maximum
        // timestamp, joined by "*".
        assertEquals("2,1000,2000*1,1500,1500", String(Counters.records[100508]!!))
        // reportSummary also changes the statistics frequency from 7 to 3.
        assertEquals(listOf(3L), longs(db.m_DbStatistics, "select frequency from AP"))

        // 200001 recent rows, frequency = id: the cap drops id 1 and the 90-day limit the three old rows
        db.m_DbLocation.execSql("insert into AP (id, timestamp, frequency) with recursive n(x) as (select 1 union all select x + 1 from n where x < 200001) select x, strftime('%s', 'now') - 10, x from n")
        db.pruneOldEntries()
        // The CL row at timestamp 1500 is pruned too.
        assertEquals(listOf(200_000L, 2L, 0L), longs(db.m_DbLocation, "select count(*), min(id), (select count(*) from CL) from AP", true))

        // This adds 10001 rows with frequency id + 10 next to id 900042 at frequency 3. Trimming
        // to 10000 drops the two lowest frequencies, 3 and 11, which leaves min id 2.
        db.m_DbStatistics.execSql("insert into AP (id, frequency) with recursive n(x) as (select 1 union all select x + 1 from n where x < 10001) select x, x + 10 from n")
        db.trimByFrequency()
        assertEquals(listOf(10_000L, 2L), longs(db.m_DbStatistics, "select count(*), min(id) from AP", true))
    }

    @Test
    fun maintenanceRecreatesADroppedTableOnceItsTransactionEnds() {
        // CL is dropped before each pass, and a count of 0 afterwards shows that every pass leaves
        // the table recreated.
        for ((database, run) in listOf(db.m_DbLocation to db::pruneOldEntries, db.m_DbStatistics to db::trimByFrequency, db.m_DbLocation to db::reportSummary)) {
            database.execSql("drop table CL")
            run()
            assertEquals(listOf(0L), longs(database, "select count(*) from CL"))
        }
    }

    @Test
    fun idsAreParsed() {
        // toIds maps null to -1 and drops duplicates. parseIds skips empty, non-numeric and "-1"
        // strings.
        assertEquals(hashSetOf(5L, -1L, 7L), OfflineDatabase.toIds(listOf(5L, null, 7L, 5L)))
        assertEquals(hashSetOf(12L), OfflineDatabase.parseIds(arrayListOf("12", "", "x", "-1", "12")))
    }
}
