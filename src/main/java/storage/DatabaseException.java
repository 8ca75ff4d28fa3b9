package storage;

/** An SQLite error raised by a database.LocalDatabase call. */
public class DatabaseException extends RuntimeException {
    public DatabaseException(Throwable cause) {
        super(cause);
    }
}
