/*
 * Runs each write on the contact table through one of four prepared-statement adapters, each call
 * inside its own transaction on the shared RoomDatabase, and runs reads as RxJava Singles that
 * query only when subscribed. The adapters are built once in the constructor and reused by every
 * call. The two inserts and the update bind through bindContact, so the column order of all three
 * SQL strings must match positions 1 to 3 there. Reads turn each cursor row into a ContactDb
 * through readContact.
 */
package com.ixlalor.pdfkit.internal.data.db.dao;

import android.database.Cursor;

import androidx.room.EmptyResultSetException;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.ixlalor.pdfkit.internal.data.db.entities.ContactDb;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Persists ContactDb rows in the contact table, keyed by id. update() is an insert that skips an
 * existing id (see ContactDao); upsert() changes the names of an existing row in place.
 */
public final class ContactDaoImpl implements ContactDao {
    private final RoomDatabase __db;

    /**
     * Plain insert: a second row with an existing id makes SQLite abort the statement with a
     * constraint error, which rolls back the transaction in insert().
     */
    private final EntityInsertionAdapter<ContactDb> __insertionAdapterOfContactDb;

    /**
     * Insert that silently skips a duplicate id; update() and upsert() both use it.
     */
    private final EntityInsertionAdapter<ContactDb> __insertionAdapterOfContactDb_1;

    private final EntityDeletionOrUpdateAdapter<ContactDb> __deletionAdapterOfContactDb;

    /**
     * Rewrites all three columns of the row whose id matches, so the id is set to itself and only
     * the names change.
     */
    private final EntityDeletionOrUpdateAdapter<ContactDb> __updateAdapterOfContactDb;

    public ContactDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfContactDb = new EntityInsertionAdapter<ContactDb>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR ABORT INTO `contact`(`id`,`first_name`,`last_name`) VALUES (?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, ContactDb value) {
                bindContact(stmt, value);
            }
        };
        this.__insertionAdapterOfContactDb_1 = new EntityInsertionAdapter<ContactDb>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR IGNORE INTO `contact`(`id`,`first_name`,`last_name`) VALUES (?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, ContactDb value) {
                bindContact(stmt, value);
            }
        };
        this.__deletionAdapterOfContactDb = new EntityDeletionOrUpdateAdapter<ContactDb>(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `contact` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, ContactDb value) {
                stmt.bindString(1, value.getId());
            }
        };
        this.__updateAdapterOfContactDb = new EntityDeletionOrUpdateAdapter<ContactDb>(__db) {
            @Override
            public String createQuery() {
                return "UPDATE OR ABORT `contact` SET `id` = ?,`first_name` = ?,`last_name` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, ContactDb value) {
                // bindContact fills positions 1 to 3 for SET, and position 4 is the WHERE id, so
                // both places carry the same value.
                bindContact(stmt, value);
                stmt.bindString(4, value.getId());
            }
        };
    }

    /**
     * Positions follow the column lists of the INSERT and UPDATE strings: id, first_name,
     * last_name.
     */
    private static void bindContact(SupportSQLiteStatement stmt, ContactDb value) {
        stmt.bindString(1, value.getId());
        stmt.bindString(2, value.getFirstName());
        stmt.bindString(3, value.getLastName());
    }

    @Override
    public void insert(final ContactDb entity) {
        // Room's check that this blocking call is not made from a suspending transaction; it must
        // come before beginTransaction.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfContactDb.insert(entity);
            // Marking success before endTransaction commits the write; if the adapter throws,
            // endTransaction runs without it and the write is rolled back.
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void update(final ContactDb contact) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // With an existing id this writes nothing and raises no error, so the stored names
            // stay as they were.
            __insertionAdapterOfContactDb_1.insert(contact);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void delete(final ContactDb entity) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // An id that matches no row deletes nothing and does not fail.
            __deletionAdapterOfContactDb.handle(entity);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void upsert(final ContactDb contact) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // An ignored insert returns -1: the row exists and only its names are written, so
            // the ON DELETE CASCADE of the annotations never fires.
            if (__insertionAdapterOfContactDb_1.insertAndReturnId(contact) == -1L) {
                __updateAdapterOfContactDb.handle(contact);
            }
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public Single<List<ContactDb>> getAll() {
        final String _sql = "SELECT * FROM contact";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // The query runs on whichever thread subscribes; an empty table gives an empty list, not
        // an error.
        return Single.fromCallable(new Callable<List<ContactDb>>() {
            @Override
            public List<ContactDb> call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false);
                try {
                    // getCount only sizes the list; rows are read by moving forward from before
                    // the first row.
                    final List<ContactDb> _result = new ArrayList<ContactDb>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        _result.add(readContact(_cursor));
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                // The pooled statement goes back to RoomSQLiteQuery's pool only when this callable
                // is finalized, so it stays bound for every subscription until then.
                _statement.release();
            }
        });
    }

    @Override
    public Single<ContactDb> findById(final String id) {
        final String _sql = "SELECT * FROM contact WHERE id = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        // A null id binds SQL NULL, and id = NULL is never true, so the Single then fails with
        // EmptyResultSetException instead of emitting null.
        if (id == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, id);
        }
        return Single.fromCallable(new Callable<ContactDb>() {
            @Override
            public ContactDb call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false);
                try {
                    // Only the first row is read.
                    final ContactDb _result = _cursor.moveToFirst() ? readContact(_cursor) : null;
                    if (_result == null) {
                        throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    /**
     * Column indices are looked up by name on each call, so any column order from SELECT * works;
     * a missing column makes getColumnIndexOrThrow throw IllegalArgumentException.
     */
    private static ContactDb readContact(Cursor _cursor) {
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
        final int _cursorIndexOfFirstName = CursorUtil.getColumnIndexOrThrow(_cursor, "first_name");
        final int _cursorIndexOfLastName = CursorUtil.getColumnIndexOrThrow(_cursor, "last_name");
        return new ContactDb(_cursor.getString(_cursorIndexOfId), _cursor.getString(_cursorIndexOfFirstName), _cursor.getString(_cursorIndexOfLastName));
    }
}
