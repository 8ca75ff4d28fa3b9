package database;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import core.Globals;
import cursor.SessionWrapper;
import hooks.LifecycleHooks;
import storage.DatabaseException;
import storage.RowValues;

/**
 * One of the app's SQLite database files, opened on first use. Its callback is told when the file was
 * created (onCreate) and each time it is opened (onResume). SQLite errors are raised as DatabaseException.
 */
public class LocalDatabase extends SQLiteOpenHelper {
    private LifecycleHooks callback;
    /** The open database; set before the callback runs, so the callback's own calls reach it. */
    private SQLiteDatabase db;

    public LocalDatabase(Context context, String name, int version) {
        super(context, name, null, version);
    }

    public void setCallback(LifecycleHooks callback) {
        this.callback = callback;
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        db = database;
        if (callback != null) {
            callback.onCreate();
        }
    }

    /** Nothing to migrate: the callback creates what is missing each time the file is opened. */
    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
    }

    @Override
    public void onOpen(SQLiteDatabase database) {
        db = database;
        if (callback != null) {
            callback.onResume();
        }
    }

    private SQLiteDatabase database() {
        return db != null ? db : getWritableDatabase();
    }

    /** Runs the query at once (a cursor may defer it), so that its SQLite errors are raised by the call. */
    private static SessionWrapper rows(Cursor cursor) {
        try {
            cursor.getCount();
        } catch (SQLException e) {
            cursor.close();
            throw e;
        }
        return new SessionWrapper(cursor);
    }

    public SessionWrapper query(String table, String[] columns, String selection, String[] selectionArgs, String orderBy, String limit) {
        try {
            return rows(database().query(table, columns, selection, selectionArgs, null, null, orderBy, limit));
        } catch (SQLException e) {
            throw new DatabaseException(e);
        }
    }

    public SessionWrapper rawQuery(String table, String sql) {
        try {
            return rows(database().rawQueryWithFactory(null, sql, null, table));
        } catch (SQLException e) {
            throw new DatabaseException(e);
        }
    }

    public int update(String table, RowValues values, String whereClause, String[] whereArgs) {
        try {
            return database().update(table, values.values, whereClause, whereArgs);
        } catch (SQLException e) {
            throw new DatabaseException(e);
        }
    }

    public int delete(String table, String[] whereArgs, String whereClause) {
        try {
            return database().delete(table, whereClause, whereArgs);
        } catch (SQLException e) {
            throw new DatabaseException(e);
        }
    }

    /** conflictAlgorithm is one of SQLiteDatabase's CONFLICT_ values (5: replace). */
    public long insertWithOnConflict(String table, RowValues values, int conflictAlgorithm) {
        try {
            return database().insertWithOnConflict(table, null, values.values, conflictAlgorithm);
        } catch (SQLException e) {
            throw new DatabaseException(e);
        }
    }

    public void execSql(String sql) {
        try {
            database().execSQL(sql);
        } catch (SQLException e) {
            throw new DatabaseException(e);
        }
    }

    /** Runs a schema statement such as CREATE TABLE. */
    public void execSchema(String sql) {
        execSql(sql);
    }

    public void beginTransaction() {
        try {
            database().beginTransaction();
        } catch (SQLException e) {
            throw new DatabaseException(e);
        }
    }

    public void setTransactionSuccessful() {
        database().setTransactionSuccessful();
    }

    public void endTransaction() {
        try {
            database().endTransaction();
        } catch (SQLException e) {
            throw new DatabaseException(e);
        }
    }

    /** Opens the app's database files in the app's context. */
    public static final class Factory {
        public LocalDatabase open(int version, String name) {
            return new LocalDatabase(Globals.context, name, version);
        }
    }
}
