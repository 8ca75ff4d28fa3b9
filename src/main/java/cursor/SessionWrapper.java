/*
 * Forwards each call to the wrapped cursor. Once close() releases the cursor, it can no longer be
 * read.
 */
package cursor;

import android.database.Cursor;

/** The rows a database.LocalDatabase query returned. */
public final class SessionWrapper {
    public final Cursor cursor;

    public SessionWrapper(Cursor cursor) {
        this.cursor = cursor;
    }

    /**
     * False when the query returned no rows.
     */
    public boolean moveToFirst() {
        return cursor.moveToFirst();
    }

    public boolean moveToNext() {
        return cursor.moveToNext();
    }

    public boolean isAfterLast() {
        return cursor.isAfterLast();
    }

    /**
     * The column is the zero-based index among the query's columns.
     */
    public long getLong(int column) {
        return cursor.getLong(column);
    }

    public int getInt(int column) {
        return cursor.getInt(column);
    }

    public void close() {
        cursor.close();
    }
}
