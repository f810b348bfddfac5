/*
 * Stores links between an annotation, given by its remote id, and a contact, one row per pair,
 * through three prepared-statement adapters that each run in their own transaction on the shared
 * RoomDatabase. Reads join recipient to annotation so callers can look up by item id or by local
 * id. The two finders that return whole rows share queryRecipients, and every finder binds its
 * single argument through bindArg. Each read is an RxJava Single whose query runs only when
 * subscribed.
 */
package com.ixlalor.pdfkit.internal.data.db.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.ixlalor.pdfkit.internal.data.db.entities.RecipientDb;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Persists RecipientDb rows in the recipient table, keyed by (annotation_remote_id, contact_id).
 */
public final class RecipientDaoImpl implements RecipientDao {
    private final RoomDatabase __db;

    /**
     * A pair that already exists aborts the statement with a constraint error, which rolls back
     * the insert() transaction.
     */
    private final EntityInsertionAdapter<RecipientDb> __insertionAdapterOfRecipientDb;

    private final EntityDeletionOrUpdateAdapter<RecipientDb> __deletionAdapterOfRecipientDb;

    /**
     * Both SET and WHERE take the same pair, so a matched row is written with the values it
     * already has, and a pair with no row changes nothing.
     */
    private final EntityDeletionOrUpdateAdapter<RecipientDb> __updateAdapterOfRecipientDb;

    public RecipientDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfRecipientDb = new EntityInsertionAdapter<RecipientDb>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR ABORT INTO `recipient`(`annotation_remote_id`,`contact_id`) VALUES (?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, RecipientDb value) {
                // getAnnotationServerId fills the annotation_remote_id column.
                stmt.bindString(1, value.getAnnotationServerId());
                stmt.bindString(2, value.getContactId());
            }
        };
        this.__deletionAdapterOfRecipientDb = new EntityDeletionOrUpdateAdapter<RecipientDb>(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `recipient` WHERE `annotation_remote_id` = ? AND `contact_id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, RecipientDb value) {
                stmt.bindString(1, value.getAnnotationServerId());
                stmt.bindString(2, value.getContactId());
            }
        };
        this.__updateAdapterOfRecipientDb = new EntityDeletionOrUpdateAdapter<RecipientDb>(__db) {
            @Override
            public String createQuery() {
                return "UPDATE OR ABORT `recipient` SET `annotation_remote_id` = ?,`contact_id` = ? WHERE `annotation_remote_id` = ? AND `contact_id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, RecipientDb value) {
                stmt.bindString(1, value.getAnnotationServerId());
                stmt.bindString(2, value.getContactId());
                stmt.bindString(3, value.getAnnotationServerId());
                stmt.bindString(4, value.getContactId());
            }
        };
    }

    @Override
    public void insert(final RecipientDb entity) {
        // Each write follows the same steps: Room's blocking-call check, then the adapter inside a
        // transaction that commits only if setTransactionSuccessful is reached.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfRecipientDb.insert(entity);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void update(final RecipientDb entity) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __updateAdapterOfRecipientDb.handle(entity);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void delete(final RecipientDb entity) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // A pair with no stored row deletes nothing and does not fail.
            __deletionAdapterOfRecipientDb.handle(entity);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public Single<List<RecipientDb>> findRecipientsByItemId(final String itemId) {
        // Inner join: recipients whose annotation_remote_id matches no annotation.remote_id are
        // left out, and a recipient appears once for each annotation row it matches.
        return queryRecipients("SELECT recipient.* FROM recipient INNER JOIN annotation ON recipient.annotation_remote_id = annotation.remote_id WHERE annotation.item_id = ?", itemId);
    }

    @Override
    public Single<List<RecipientDb>> findRecipientsByLocalId(final String localId) {
        return queryRecipients("SELECT recipient.* FROM recipient INNER JOIN annotation ON recipient.annotation_remote_id = annotation.remote_id WHERE annotation.local_id = ?", localId);
    }

    @Override
    public Single<List<String>> findContactIdsByLocalId(final String localId) {
        // The select has a single column, so each row's value is read from column 0.
        final String _sql = "SELECT recipient.contact_id FROM recipient INNER JOIN annotation ON recipient.annotation_remote_id = annotation.remote_id WHERE annotation.local_id = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        bindArg(_statement, localId);
        return Single.fromCallable(new Callable<List<String>>() {
            @Override
            public List<String> call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false);
                try {
                    // The list keeps one id per joined row, in cursor order and with no
                    // de-duplication; no match gives an empty list.
                    final List<String> _result = new ArrayList<String>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        _result.add(_cursor.getString(0));
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                // Releasing in finalize keeps the bound statement alive for repeated subscriptions
                // until this callable is collected.
                _statement.release();
            }
        });
    }

    /**
     * The SQL must have exactly one ? placeholder, because the statement is acquired for one
     * argument and bindArg fills position 1.
     */
    private Single<List<RecipientDb>> queryRecipients(final String _sql, final String arg) {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        bindArg(_statement, arg);
        return Single.fromCallable(new Callable<List<RecipientDb>>() {
            @Override
            public List<RecipientDb> call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false);
                try {
                    // Indices are looked up once before the loop; a missing column throws
                    // IllegalArgumentException before any row is read.
                    final int _cursorIndexOfAnnotationServerId = CursorUtil.getColumnIndexOrThrow(_cursor, "annotation_remote_id");
                    final int _cursorIndexOfContactId = CursorUtil.getColumnIndexOrThrow(_cursor, "contact_id");
                    final List<RecipientDb> _result = new ArrayList<RecipientDb>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        _result.add(new RecipientDb(_cursor.getString(_cursorIndexOfAnnotationServerId), _cursor.getString(_cursorIndexOfContactId)));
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
     * A null argument binds SQL NULL, and a comparison with NULL is never true, so each finder
     * then succeeds with an empty list instead of failing.
     */
    private static void bindArg(RoomSQLiteQuery _statement, String arg) {
        if (arg == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, arg);
        }
    }
}
