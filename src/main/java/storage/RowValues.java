package storage;

import android.content.ContentValues;

/** The column values of one row, written by name and handed to a database.LocalDatabase insert or update. */
public final class RowValues {
    public final ContentValues values = new ContentValues();

    public void clear() {
        values.clear();
    }

    public void putLong(String column, long value) {
        values.put(column, value);
    }

    public void putInt(String column, int value) {
        values.put(column, value);
    }
}
