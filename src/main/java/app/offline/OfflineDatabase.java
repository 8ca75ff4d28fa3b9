/*
 * Manages two local databases, each holding an AP and a CL table keyed by a long id: one stores
 * position rows (lat, lng, acc, conf, timestamp, frequency) and the other stores per-id counts
 * (originid, frequency, time). A single lazily created instance is shared; the static put helpers
 * clear and fill a RowValues that insertRow then writes to the location tables. The increment
 * methods zero the location row's conf and raise the matching statistics frequency, while
 * pruneOldEntries, trimByFrequency and reportSummary age, cap and summarise the tables, each
 * inside one transaction. A DatabaseException leads to at most three CREATE TABLE IF NOT EXISTS
 * retries per database through the two recreate methods, and other failures are logged where they
 * are caught.
 */
package app.offline;

import android.database.sqlite.SQLiteDatabase;

import core.Services;

import cursor.SessionWrapper;

import storage.DatabaseException;
import storage.RowValues;

import app.util.AppUtils;

import database.LocalDatabase;

import app.util.adapter.DelegatingAdapter;

import position.PositionRecord;

import text.TextHelper;

import schema.LocationEntry;

import cache.CachedAccessPoint;
import cache.CachedCell;

import config.ConfigManager;

import report.StatsReporter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import callback.DelegatingCallback;

public final class OfflineDatabase {

    /**
     * Lists the location-table columns that putLocationValues fills; frequency is not among them,
     * so inserted rows take its column default.
     */
    public static final String[] locationColumns = {"id", "lat", "lng", "acc", "conf", "timestamp"};
    /**
     * Lists the statistics columns that putStatisticsValues fills; the time column written by
     * updateTimestamp is not included.
     */
    public static final String[] statisticsColumns = {"id", "originid", "frequency"};
    /**
     * volatile so that the double-checked locking in getInstance publishes a fully constructed
     * object to other threads.
     */
    public static volatile OfflineDatabase instance;
    /**
     * Holds the AP and CL position tables from createLocationTables; rows are aged by timestamp
     * and capped in pruneOldEntries.
     */
    public final LocalDatabase m_DbLocation;
    /**
     * Holds the AP and CL count tables from createStatisticsTables; the increment methods key them
     * by the same id as the location rows.
     */
    public final LocalDatabase m_DbStatistics;
    public final ReentrantReadWriteLock m_lock;
    /**
     * Number of times the tables have been recreated after a database error; capped at 3.
     */
    public int m_DbLocationRecreatedCount;
    /**
     * Same cap of 3 as the location counter, checked and raised only in recreateStatisticsDb and
     * never reset.
     */
    public int m_DbStatisticsRecreatedCount;

    public OfflineDatabase()
    {
        m_DbLocationRecreatedCount = 0;
        m_DbLocation = Services.databaseFactory.open(2, "OffLocation.db");
        m_DbLocation.setCallback(new DelegatingCallback(this, 13));

        m_DbStatisticsRecreatedCount = 0;
        m_DbStatistics = Services.databaseFactory.open(2, "OffStatistics.db");
        m_DbStatistics.setCallback(new DelegatingAdapter(this, 18));

        m_lock = new ReentrantReadWriteLock();
    }

    /**
     * Maps each Long through PositionRecord.toIdString and Services.idParser; a parse failure
     * still adds -1, unlike parseIds, which drops it. Duplicates collapse in the set, and a null
     * list gives an empty set.
     */
    public static HashSet toIds(List<Long> list) {
        HashSet hashSet = new HashSet();
        if (list == null) {
            return hashSet;
        }
        for (Long l : list) {
            String idString = PositionRecord.toIdString(l);
            long id = -1L;
            try {
                id = Services.idParser.parse(idString);
            } catch (Throwable e) {
            }
            hashSet.add(Long.valueOf(id));
        }
        return hashSet;
    }

    /**
     * The unsynchronized first check avoids taking the class lock once the instance exists, and
     * the second check stops two threads that both saw null from each creating one.
     */
    public static OfflineDatabase getInstance() {
        if (instance == null) {
            synchronized (OfflineDatabase.class) {
                if (instance == null) {
                    instance = new OfflineDatabase();
                }
            }
        }
        return instance;
    }

    public static void putLocationValues(RowValues contentvalues, LocationEntry entry) {
        // Clearing first lets one RowValues be reused across entries without stale columns from
        // the previous one.
        contentvalues.clear();
        {
            contentvalues.putLong("id", entry.getId());
            // fieldOffset returns 0 when the field is absent, and 0 is then stored; otherwise the
            // value is read from the entry's buffer at its position plus that offset.
            int value = entry.fieldOffset(6);
            contentvalues.putInt("lat", value != 0 ? entry.buffer.getInt(value + entry.position) : 0);
            int value0 = entry.fieldOffset(8);
            contentvalues.putInt("lng", value0 != 0 ? entry.buffer.getInt(value0 + entry.position) : 0);
            int value1 = entry.fieldOffset(10);
            // acc is read as a 16-bit short and put straight into the map, so its boxed type is
            // Short rather than Integer.
            Short acc = value1 != 0 ? entry.buffer.getShort(value1 + entry.position) : (short) 0;
            contentvalues.values.put("acc", acc);
            Byte conf = entry.getConfidence();
            contentvalues.values.put("conf", conf);
            // Stored in seconds, the unit pruneOldEntries compares against; frequency is not set,
            // so an insert gets the column default of 0.
            contentvalues.putLong("timestamp", System.currentTimeMillis() / 1000);
        }
    }

    /**
     * originid is stored as text when originText is non-empty, otherwise as the number originId.
     * The values are cleared first so one RowValues can be reused, and frequency starts at 0.
     */
    public static void putStatisticsValues(RowValues contentvalues, long id, String originText, long originId) {
        contentvalues.clear();
        {
            contentvalues.putLong("id", id);
            if (!TextHelper.isEmpty(originText))
                contentvalues.values.put("originid", originText);
            else
                contentvalues.putLong("originid", originId);
            contentvalues.putInt("frequency", 0);
        }
        return;
    }

    /**
     * Parses each string with Services.idParser; null, empty and unparsable strings and any result
     * of -1 are left out. Entries must be Strings, or the cast throws.
     */
    public static HashSet parseIds(ArrayList arraylist) {
        HashSet hashset = new HashSet();
        if (arraylist == null) {
            return hashset;
        }
        Iterator iterator = arraylist.iterator();

        do {
            if (!iterator.hasNext()) {
                break;
            }
            String idString = (String) iterator.next();
            long id = -1L;

            if (!TextHelper.isEmpty(idString)) {
                try {
                    id = Services.idParser.parse(idString);
                } catch (Throwable e) {
                }
            }

            if (id != -1L) {
                hashset.add(Long.valueOf(id));
            }
        } while (true);
        return hashset;
    }

    /**
     * Resets the access point's confidence and raises its frequency in the statistics database.
     */
    public final void incrementApFrequency(CachedAccessPoint accessPoint) {
        RowValues contentvalues = new RowValues();
        // resetConfidence handles its own DatabaseException, so this catch sees only its other
        // errors, plus any failure of the settings cast or the update.
        try {
            // reset confidence level
            resetConfidence("AP", contentvalues, accessPoint.id);
            // do update
            String query = "update AP set frequency = frequency + "
                    + ((DelegatingAdapter) ConfigManager.getInstance().settings).getFrequencyIncrement()
                    + " where id = " + accessPoint.id;
            // An UPDATE with no matching id changes nothing, so no statistics row is ever created
            // here; with increment 2, a frequency of 4 becomes 6.
            m_DbStatistics.execSql(query);
        } catch (Throwable throwable) {
            AppUtils.logWarning("OfflineDatabase", AppUtils.stackTraceToString(throwable));
        }
    }

    /**
     * Resets the cell's confidence and raises its frequency in the statistics database.
     */
    public final void incrementClFrequency(CachedCell cell) {
        // locationId keys both the CL location row and its statistics row.
        long locationId = cell.locationId;
        RowValues contentvalues = new RowValues();

        try {
            // reset confidence level
            resetConfidence("CL", contentvalues, locationId);
            // do update
            String query = "update CL set frequency = frequency + "
                    + ((DelegatingAdapter) ConfigManager.getInstance().settings).getFrequencyIncrement()
                    + " where id = " + locationId;
            // Errors from this statement are only logged; unlike bumpFrequency, a
            // DatabaseException here does not trigger recreateStatisticsDb.
            m_DbStatistics.execSql(query);
        } catch (Throwable throwable) {
            AppUtils.logWarning("OfflineDatabase", AppUtils.stackTraceToString(throwable));
        }
    }

    /**
     * Removes location entries older than 90 days and keeps at most 200000 rows per table.
     */
    public final void pruneOldEntries() {
        String table = "AP";
        SessionWrapper _cursor = null;
        SessionWrapper _cursor0 = null;
        boolean recreate = false;
        try {
            // setTransactionSuccessful is reached only when every step succeeds, so endTransaction
            // in finally commits only a complete run of all four deletions.
            m_DbLocation.beginTransaction();
            // 90 days in seconds
            long cutoff = System.currentTimeMillis() / 1000 - 7776000;
            // Example: at 1,000,000,000 seconds the cutoff is 992,224,000, and AP rows with a
            // smaller timestamp are deleted.
            m_DbLocation.delete(table, new String[]{String.valueOf(cutoff)}, "timestamp<?");
            // Recomputed for CL, so its cutoff may be a second later than the AP one.
            cutoff = System.currentTimeMillis() / 1000 - 7776000;
            String table0 = "CL";
            m_DbLocation.delete(table0, new String[]{String.valueOf(cutoff)}, "timestamp<?");
            // select everything beyond the newest 200000 rows
            _cursor = m_DbLocation.query(table, new String[]{"id"}, null, null, "timestamp DESC,frequency DESC LIMIT 200000, -1", null);
            // The ordering string carries LIMIT 200000, -1, which skips the first 200000 rows in
            // that order and returns all the rest, so only the oldest rows, ties going to lower
            // frequency, are selected.
            if (_cursor != null) {
                if (_cursor.moveToFirst()) {
                    while (!_cursor.isAfterLast()) {
                        {
                            long id = _cursor.getLong(0);
                            m_DbLocation.delete("AP", new String[]{String.valueOf(id)}, "id=?");
                            _cursor.moveToNext();
                        }
                    }
                }
            }
            // Same cap for CL; with 200005 rows left after the age cut, the 5 oldest are deleted
            // one id at a time.
            _cursor0 = m_DbLocation.query(table0, new String[]{"id"}, null, null, "timestamp DESC,frequency DESC LIMIT 200000, -1", null);
            if (_cursor0 != null) {
                if (_cursor0.moveToFirst()) {
                    while (!_cursor0.isAfterLast()) {
                        {
                            long id = _cursor0.getLong(0);
                            m_DbLocation.delete(table0, new String[]{String.valueOf(id)}, "id=?");
                            _cursor0.moveToNext();
                        }
                    }
                }
            }
            // Without this call endTransaction discards every delete above.
            m_DbLocation.setTransactionSuccessful();

        } catch (DatabaseException ex) {
            // Only a DatabaseException triggers table re-creation, once the transaction has ended (inside
            // it, the new tables would be rolled back); other errors are just logged.
            recreate = true;
        } catch (Throwable e) {
            // Non-database errors skip table re-creation and are only logged.
            AppUtils.logWarning("OfflineDatabase", AppUtils.stackTraceToString(e));
        } finally {
            try {
                if (_cursor != null) {
                    _cursor.close();
                }
                if (_cursor0 != null) {
                    _cursor0.close();
                }
                // Cursors are closed before the transaction ends, and errors here are dropped so
                // the re-creation check below still runs.
                m_DbLocation.endTransaction();
            } catch (Throwable e) {
                // ignored
            }
        }
        if (recreate) {
            recreateLocationDb();
        }
    }

    /**
     * Keeps the 10000 highest-frequency rows in each statistics table and deletes the rest by id
     * inside one transaction; rows tied at the boundary have no set order, so which of them
     * survive is not fixed. With 10003 AP rows, the 3 lowest are removed.
     */
    public final void trimByFrequency() {
        SessionWrapper _cursor = null;
        SessionWrapper _cursor0 = null;
        LocalDatabase statisticsDb = m_DbStatistics;
        boolean recreate = false;
        try {
            statisticsDb.beginTransaction();
            // select everything beyond the 10000 most frequent rows
            _cursor = m_DbStatistics.query("AP", new String[]{"id"}, null, null, "frequency DESC LIMIT 10000, -1", null);
            if (_cursor != null) {
                if (_cursor.moveToFirst()) {
                    while (!_cursor.isAfterLast()) {
                        {
                            long id = _cursor.getLong(0);
                            statisticsDb.delete("AP", new String[]{String.valueOf(id)}, "id=?");
                            _cursor.moveToNext();
                        }
                    }
                }
            }
            _cursor0 = m_DbStatistics.query("CL", new String[]{"id"}, null, null, "frequency DESC LIMIT 10000, -1", null);
            if (_cursor0 != null) {
                if (_cursor0.moveToFirst()) {
                    while (!_cursor0.isAfterLast()) {
                        {
                            long id = _cursor0.getLong(0);
                            statisticsDb.delete("CL", new String[]{String.valueOf(id)}, "id=?");
                            _cursor0.moveToNext();
                        }
                    }
                }
            }
            statisticsDb.setTransactionSuccessful();

        } catch (DatabaseException ex) {
            // Only a flag here, so tables are created after endTransaction rather than inside the
            // failing transaction.
            recreate = true;
        } catch (Throwable e) {
            AppUtils.logWarning("OfflineDatabase", AppUtils.stackTraceToString(e));
        } finally {
            try {
                if (_cursor != null) {
                    _cursor.close();
                }
                if (_cursor0 != null) {
                    _cursor0.close();
                }
                statisticsDb.endTransaction();
            } catch (Throwable e) {
                // Unlike the location-table methods, failures while closing cursors or ending the
                // transaction are logged here.
                AppUtils.logWarning("OfflineDatabase", AppUtils.stackTraceToString(e));
            }
        }
        if (recreate) {
            recreateStatisticsDb();
        }
    }

    /**
     * Decays the statistics frequencies and reports the row count and timestamp range of both location tables.
     */
    public final void reportSummary() {
        // decay the frequencies
        LocalDatabase statisticsDb = m_DbStatistics;
        try {
            // Each positive frequency is multiplied by the settings' scale factor and cast to an
            // integer, which truncates: with 0.5, 7 becomes 3 and 1 becomes 0, after which the
            // frequency > 0 filter skips that row.
            StringBuilder apDecay = new StringBuilder("update AP set frequency = Cast((frequency * ");
            apDecay.append(((DelegatingAdapter) ConfigManager.getInstance().settings).getScaleFactor());
            apDecay.append(") as int) where frequency > 0");
            statisticsDb.execSql(apDecay.toString());
            StringBuilder clDecay = new StringBuilder("update CL set frequency = Cast((frequency * ");
            clDecay.append(((DelegatingAdapter) ConfigManager.getInstance().settings).getScaleFactor());
            clDecay.append(") as int) where frequency > 0");
            statisticsDb.execSql(clDecay.toString());
        } catch (Throwable t) {
            // Decay failures are logged at info level only and do not stop the summary below; the
            // two updates run outside any transaction.
            AppUtils.logInfo("OfflineDatabase", t.toString());
        }

        LocalDatabase location = m_DbLocation;
        SessionWrapper _cursor1 = null;
        SessionWrapper _cursor2 = null;
        boolean recreate = false;
        try {
            // The transaction only reads; a DatabaseException from either query still leads to
            // recreateLocationDb once it has ended.
            location.beginTransaction();
            StringBuilder stringbuilder = new StringBuilder();

            // An aggregate query without GROUP BY returns exactly one row, even for an empty
            // table.
            _cursor1 = location.rawQuery("AP", "select min(timestamp) as early_time, max(timestamp) as last_time, count(timestamp) cnt from AP ");
            if (_cursor1 != null)
                if (_cursor1.moveToFirst()) {
                    long earliest = _cursor1.getLong(0);
                    long latest = _cursor1.getLong(1);
                    int apcount = _cursor1.getInt(2);
                    // Builds count,earliest,latest for AP, for example "5,100,900".
                    stringbuilder.append(apcount);
                    stringbuilder.append(",");
                    stringbuilder.append(earliest);
                    stringbuilder.append(",");
                    stringbuilder.append(latest);
                }
            String table = "CL";
            _cursor2 = location.rawQuery(table, "select min(timestamp) as early_time, max(timestamp) as last_time, count(timestamp) cnt from CL ");
            if (_cursor2 != null)
                if (_cursor2.moveToFirst()) {
                    long earliest = _cursor2.getLong(0);
                    long latest = _cursor2.getLong(1);
                    int clcount = _cursor2.getInt(2);
                    // The star separates the CL part, giving for example "5,100,900*2,300,400"; if
                    // the AP row was not read, the string starts with the star.
                    stringbuilder.append("*");
                    stringbuilder.append(clcount);
                    stringbuilder.append(",");
                    stringbuilder.append(earliest);
                    stringbuilder.append(",");
                    stringbuilder.append(latest);
                }
            String summary = stringbuilder.toString();
            // Nothing is reported when neither cursor produced a row.
            if (!TextHelper.isEmpty(summary)) {
                StatsReporter.report(100508, summary.getBytes());
            }
            location.setTransactionSuccessful();
        } catch (DatabaseException ex) {
            recreate = true;
        } catch (Throwable throwable) {
            AppUtils.logWarning("OfflineDatabase", AppUtils.stackTraceToString(throwable));
        } finally {
            try {
                if (_cursor1 != null) {
                    _cursor1.close();
                }
                if (_cursor2 != null) {
                    _cursor2.close();
                }
                location.endTransaction();
            } catch (Throwable e) {
                // ignored
            }
        }
        if (recreate) {
            recreateLocationDb();
        }
    }

    /**
     * Sets conf to 0 on the row with this id in the given location table; a missing row means no
     * change. Only a DatabaseException is handled, by recreateLocationDb, and any other error
     * reaches the caller.
     */
    public final void resetConfidence(String table, RowValues contentvalues, long id) {
        // The caller's RowValues is cleared, so its earlier contents are lost.
        contentvalues.clear();
        {
            contentvalues.putInt("conf", 0);
            try {
                m_DbLocation.update(table, contentvalues, "id=?", new String[]{String.valueOf(id)});
            } catch (DatabaseException ex) {
                recreateLocationDb();
            }
        }
        return;
    }

    /**
     * Writes the current time in seconds to the statistics time column for this id, replacing
     * whatever the given RowValues held.
     */
    public final void updateTimestamp(String table, long id, RowValues contentvalues) {
        try {
            contentvalues.clear();
            contentvalues.putLong("time", System.currentTimeMillis() / 1000);
            m_DbStatistics.update(table, contentvalues, "id=?", new String[]{String.valueOf(id)});
        } catch (DatabaseException ex) {
            recreateStatisticsDb();
        } catch (Throwable e) {
            AppUtils.logWarning("OfflineDatabase", AppUtils.stackTraceToString(e));
        }
    }

    /**
     * Reads the row's frequency and writes back one more, so 4 becomes 5; -1 marks a missing row
     * or a failed read, and the method then returns without writing. The read and the write are
     * separate statements.
     */
    public final void bumpFrequency(String table, long id, RowValues values) {
        // get current
        int frequency;
        {
            SessionWrapper _cursor = null;
            try {
                _cursor = m_DbStatistics.query(table, new String[]{"frequency"}, "id=?", new String[]{String.valueOf(id)}, null, null);
                if (_cursor != null) {
                    if (_cursor.moveToFirst()) {
                        frequency = _cursor.getInt(0);
                    } else {
                        frequency = -1;
                    }
                } else {
                    frequency = -1;
                }
            } catch (DatabaseException ex) {
                // The method still ends after this, because frequency is -1.
                recreateStatisticsDb();
                frequency = -1;
            } catch (Throwable t) {
                AppUtils.logWarning("OfflineDatabase", AppUtils.stackTraceToString(t));
                frequency = -1;
            } finally {
                if (_cursor != null) {
                    try {
                        _cursor.close();
                    } catch (Throwable t) {
                        // ignored
                    }
                }
            }
            // no row for this id
            if (frequency < 0) {
                return;
            }
            values.clear();
            {
                values.putInt("frequency", frequency + 1);
                try {
                    // Only a DatabaseException is caught; any other failure of the update reaches
                    // the caller.
                    m_DbStatistics.update(table, values, "id=?", new String[]{String.valueOf(id)});
                } catch (DatabaseException ex) {
                    recreateStatisticsDb();
                }
            }
        }
        return;
    }

    /**
     * Deletes each id from the statistics CL table, then each from AP, one statement per id; a
     * DatabaseException triggers recreateStatisticsDb and the loop goes on. Both sets must be
     * non-null and hold Long values.
     */
    public final void deleteCachedIds(HashSet clIdsToDelete, HashSet apIdsToDelete) {
        for (Iterator iterator = clIdsToDelete.iterator(); iterator.hasNext(); ) {
            long id = ((Long) iterator.next()).longValue();
            try {
                m_DbStatistics.delete("CL", new String[]{String.valueOf(id)}, "id=?");
            } catch (DatabaseException ex) {
                recreateStatisticsDb();
            }
        }
        for (Iterator iterator1 = apIdsToDelete.iterator(); iterator1.hasNext(); ) {
            Long id = (Long) iterator1.next();
            try {
                m_DbStatistics.delete("AP", new String[]{String.valueOf(id)}, "id=?");
            } catch (DatabaseException ex) {
                recreateStatisticsDb();
            }
        }
    }

    /**
     * IF NOT EXISTS leaves existing tables and rows untouched on repeat calls; AP declares
     * originid LONG and CL declares it TEXT, and putStatisticsValues can fill it with either a
     * number or text.
     */
    public final void createStatisticsTables() {
        LocalDatabase statisticsDb = m_DbStatistics;
        if (statisticsDb != null) {
            try {
                final String ap = "CREATE TABLE IF NOT EXISTS AP ( id LONG PRIMARY KEY, originid LONG, frequency INTEGER DEFAULT 0, time LONG DEFAULT 0);";
                statisticsDb.execSchema(ap);
                final String cl = "CREATE TABLE IF NOT EXISTS CL ( id LONG PRIMARY KEY, originid TEXT, frequency INTEGER DEFAULT 0, time LONG DEFAULT 0);";
                statisticsDb.execSchema(cl);
            } catch (Exception ex) {
                AppUtils.logWarning("OfflineDatabase", AppUtils.stackTraceToString(ex));
            }
        }
    }

    /**
     * Both tables share one layout; frequency defaults to 0, and timestamp is the column that
     * pruneOldEntries and reportSummary read.
     */
    public final void createLocationTables() {
        LocalDatabase locationDb = m_DbLocation;
        if (locationDb != null) {
            try {
                final String ap = "CREATE TABLE IF NOT EXISTS AP ( id LONG PRIMARY KEY, lat INTEGER, lng INTEGER, acc INTEGER, conf INTEGER, timestamp LONG, frequency INTEGER DEFAULT 0);";
                locationDb.execSchema(ap);
                final String cl = "CREATE TABLE IF NOT EXISTS CL ( id LONG PRIMARY KEY, lat INTEGER, lng INTEGER, acc INTEGER, conf INTEGER, timestamp LONG, frequency INTEGER DEFAULT 0);";
                locationDb.execSchema(cl);
            } catch (Exception ex) {
                AppUtils.logWarning("OfflineDatabase", AppUtils.stackTraceToString(ex));
            }
        }
    }

    /**
     * CONFLICT_REPLACE removes any row with the same id before inserting, so columns absent from
     * the values, such as frequency, go back to their defaults.
     */
    public final void insertRow(String table, RowValues contentvalues) {
        try {
            m_DbLocation.insertWithOnConflict(table, contentvalues, SQLiteDatabase.CONFLICT_REPLACE);
        } catch (DatabaseException ex) {
            recreateLocationDb();
        }
    }

    /**
     * Only reruns CREATE TABLE IF NOT EXISTS, which restores missing tables without touching
     * existing ones; the counter is never reset, so from the fourth call on nothing happens.
     */
    public final void recreateLocationDb() {
        if (m_DbLocationRecreatedCount < 3) {
            m_DbLocationRecreatedCount++;
            createLocationTables();
        }
    }

    /** Called by the statistics database's callback when that database is created or opened. */
    public final void refresh() {
        createStatisticsTables();
    }

    /**
     * Same bounded retry for the statistics tables: three calls run createStatisticsTables, and
     * later ones do nothing.
     */
    public final void recreateStatisticsDb() {
        if (m_DbStatisticsRecreatedCount < 3) {
            m_DbStatisticsRecreatedCount++;
            createStatisticsTables();
        }
    }

}
