// Stand-in for Room's androidx.room.EmptyResultSetException (room-rxjava2): a Single query that
// found no row.
package androidx.room;

public class EmptyResultSetException extends RuntimeException {
    public EmptyResultSetException(String message) {
        super(message);
    }
}
