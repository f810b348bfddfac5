/*
 * Implements AnnotationDao on Room. The constructor builds one statement adapter for each of
 * insert, delete and update. The write methods run at once on the caller's thread, inside their
 * own transaction. Each read binds its arguments straight away but runs only when subscribed:
 * Single reads run once per subscription, and Flowable reads run again whenever Room reports a
 * change to the annotation table. Every row read turns the eight columns into an AnnotationDb the
 * same way. Dates go through the shared InstantConverter and to_sync is stored as 0 or 1, so
 * writes and reads must stay in step.
 */
package com.ixlalor.pdfkit.internal.data.db.dao;

import android.database.Cursor;

import androidx.room.EmptyResultSetException;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.ixlalor.pdfkit.internal.data.db.InstantConverter;
import com.ixlalor.pdfkit.internal.data.db.entities.AnnotationDb;

import io.reactivex.Flowable;
import io.reactivex.Single;

import org.threeten.bp.Instant;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Persists AnnotationDb rows in the annotation table, identifying each row by local_id for
 * updates and deletes.
 */
public final class AnnotationDaoImpl implements AnnotationDao {
    /**
     * The database that every adapter, transaction and cursor query in this class runs against.
     */
    private final RoomDatabase __db;

    /**
     * Writes a whole AnnotationDb as one new row. Built once in the constructor and reused by
     * every insert call.
     */
    private final EntityInsertionAdapter<AnnotationDb> __insertionAdapterOfAnnotationEntity;

    /**
     * Deletes the row whose local_id matches the entity's local_id. Only that one field of the
     * entity is read.
     */
    private final EntityDeletionOrUpdateAdapter<AnnotationDb> __deletionAdapterOfAnnotationEntity;

    /**
     * Rewrites every column of the row found by the entity's local_id.
     */
    private final EntityDeletionOrUpdateAdapter<AnnotationDb> __updateAdapterOfAnnotationEntity;

    /**
     * One converter shared by every bind and every read, so dates are written and parsed with the
     * same string form.
     */
    private final InstantConverter __instantConverter = new InstantConverter();

    public AnnotationDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfAnnotationEntity = new EntityInsertionAdapter<AnnotationDb>(__db) {
            @Override
            public String createQuery() {
                // The column list fixes the order of the eight placeholders that bind fills. OR
                // ABORT makes a constraint conflict throw and undo this statement instead of
                // replacing the existing row.
                return "INSERT OR ABORT INTO `annotation`(`local_id`,`remote_id`,`item_id`,`author_id`,`creation_date`,`modification_date`,`to_sync`,`xfdf`) VALUES (?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, AnnotationDb value) {
                // Placeholder numbers follow the column list: 1 local_id, 2 remote_id, 3 item_id,
                // 4 author_id, 5 and 6 the two dates, 7 to_sync, 8 xfdf. A null field is bound as
                // SQL NULL.
                if (value.getLocalId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getLocalId());
                }
                if (value.getRemoteId() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getRemoteId());
                }
                if (value.getItemId() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getItemId());
                }
                if (value.getAuthorId() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getAuthorId());
                }
                final String _tmp;
                // The date is turned into its stored string first. A null string from the
                // converter becomes SQL NULL, not the text "null".
                _tmp = __instantConverter.fromInstant(value.getCreationDate());
                if (_tmp == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, _tmp);
                }
                final String _tmp_1;
                _tmp_1 = __instantConverter.fromInstant(value.getModificationDate());
                if (_tmp_1 == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, _tmp_1);
                }
                final int _tmp_2;
                // The boolean is stored as an integer. For example, true is bound as 1 and false
                // as 0, which is what the to_sync != 0 filters in the queries test for.
                _tmp_2 = value.getToSync() ? 1 : 0;
                stmt.bindLong(7, _tmp_2);
                if (value.getXfdf() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getXfdf());
                }
            }
        };
        this.__deletionAdapterOfAnnotationEntity = new EntityDeletionOrUpdateAdapter<AnnotationDb>(__db) {
            @Override
            public String createQuery() {
                // If the entity's local_id is null, NULL is bound here, and in SQL `local_id =
                // NULL` is never true, so no row is deleted.
                return "DELETE FROM `annotation` WHERE `local_id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, AnnotationDb value) {
                if (value.getLocalId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getLocalId());
                }
            }
        };
        this.__updateAdapterOfAnnotationEntity = new EntityDeletionOrUpdateAdapter<AnnotationDb>(__db) {
            @Override
            public String createQuery() {
                // local_id is both set and matched, and both come from the same getter. The row
                // keeps its key and only the other seven columns take new values.
                return "UPDATE OR ABORT `annotation` SET `local_id` = ?,`remote_id` = ?,`item_id` = ?,`author_id` = ?,`creation_date` = ?,`modification_date` = ?,`to_sync` = ?,`xfdf` = ? WHERE `local_id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, AnnotationDb value) {
                if (value.getLocalId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getLocalId());
                }
                if (value.getRemoteId() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getRemoteId());
                }
                if (value.getItemId() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getItemId());
                }
                if (value.getAuthorId() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getAuthorId());
                }
                final String _tmp;
                _tmp = __instantConverter.fromInstant(value.getCreationDate());
                if (_tmp == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, _tmp);
                }
                final String _tmp_1;
                _tmp_1 = __instantConverter.fromInstant(value.getModificationDate());
                if (_tmp_1 == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, _tmp_1);
                }
                final int _tmp_2;
                _tmp_2 = value.getToSync() ? 1 : 0;
                stmt.bindLong(7, _tmp_2);
                if (value.getXfdf() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getXfdf());
                }
                // The ninth placeholder is the WHERE match. It must stay last, after the eight SET
                // values.
                if (value.getLocalId() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getLocalId());
                }
            }
        };
    }

    @Override
    public void insert(final AnnotationDb entity) {
        // Throws if the caller is inside a suspending (coroutine) transaction, where this blocking
        // write must not run.
        __db.assertNotSuspendingTransaction();
        // If the adapter throws, for example on an ABORT conflict, setTransactionSuccessful is
        // skipped and endTransaction in finally rolls the write back.
        __db.beginTransaction();
        try {
            __insertionAdapterOfAnnotationEntity.insert(entity);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void delete(final AnnotationDb entity) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // handle returns the number of rows it deleted, but that count is not used here.
            // Deleting an entity with no matching row finishes quietly.
            __deletionAdapterOfAnnotationEntity.handle(entity);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void update(final AnnotationDb entity) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // As with delete, an entity whose local_id matches no row changes nothing and raises
            // no error.
            __updateAdapterOfAnnotationEntity.handle(entity);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public Single<List<AnnotationDb>> getUnsynced() {
        final String _sql = "SELECT * FROM annotation WHERE to_sync != 0";
        // This query takes no arguments, so the pooled statement is acquired with 0 bind slots. It
        // is handed back to the pool only in the callable's finalize.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // Nothing is read until subscription. Each subscriber runs the query again with the same
        // statement and gets a fresh list.
        return Single.fromCallable(new Callable<List<AnnotationDb>>() {
            @Override
            public List<AnnotationDb> call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false);
                try {
                    // Column positions are looked up by name once per run, before the loop. The
                    // SELECT * order therefore does not matter, and a missing column throws before
                    // any row is read.
                    final int _cursorIndexOfLocalId = CursorUtil.getColumnIndexOrThrow(_cursor, "local_id");
                    final int _cursorIndexOfRemoteId = CursorUtil.getColumnIndexOrThrow(_cursor, "remote_id");
                    final int _cursorIndexOfItemId = CursorUtil.getColumnIndexOrThrow(_cursor, "item_id");
                    final int _cursorIndexOfAuthorId = CursorUtil.getColumnIndexOrThrow(_cursor, "author_id");
                    final int _cursorIndexOfCreationDate = CursorUtil.getColumnIndexOrThrow(_cursor, "creation_date");
                    final int _cursorIndexOfModificationDate = CursorUtil.getColumnIndexOrThrow(_cursor, "modification_date");
                    final int _cursorIndexOfToSync = CursorUtil.getColumnIndexOrThrow(_cursor, "to_sync");
                    final int _cursorIndexOfXfdf = CursorUtil.getColumnIndexOrThrow(_cursor, "xfdf");
                    // The list is sized from the row count. When no row has to_sync set, the loop
                    // never runs and an empty list is emitted, never null.
                    final List<AnnotationDb> _result = new ArrayList<AnnotationDb>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final AnnotationDb _item;
                        final String _tmpLocalId;
                        _tmpLocalId = _cursor.getString(_cursorIndexOfLocalId);
                        final String _tmpRemoteId;
                        _tmpRemoteId = _cursor.getString(_cursorIndexOfRemoteId);
                        final String _tmpItemId;
                        _tmpItemId = _cursor.getString(_cursorIndexOfItemId);
                        final String _tmpAuthorId;
                        _tmpAuthorId = _cursor.getString(_cursorIndexOfAuthorId);
                        final Instant _tmpCreationDate;
                        final String _tmp;
                        _tmp = _cursor.getString(_cursorIndexOfCreationDate);
                        _tmpCreationDate = __instantConverter.toInstant(_tmp);
                        final Instant _tmpModificationDate;
                        final String _tmp_1;
                        _tmp_1 = _cursor.getString(_cursorIndexOfModificationDate);
                        _tmpModificationDate = __instantConverter.toInstant(_tmp_1);
                        final boolean _tmpToSync;
                        final int _tmp_2;
                        _tmp_2 = _cursor.getInt(_cursorIndexOfToSync);
                        // Any nonzero stored value reads as true, matching the to_sync != 0 filter
                        // in the SQL.
                        _tmpToSync = _tmp_2 != 0;
                        final String _tmpXfdf;
                        _tmpXfdf = _cursor.getString(_cursorIndexOfXfdf);
                        // The arguments must follow AnnotationDb's constructor order, which here
                        // matches the column order used by the insert.
                        _item = new AnnotationDb(_tmpLocalId,_tmpRemoteId,_tmpItemId,_tmpAuthorId,_tmpCreationDate,_tmpModificationDate,_tmpToSync,_tmpXfdf);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // The cursor is closed in finally, so a column-lookup failure or a converter
                    // exception does not leave it open.
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                // The bound statement returns to Room's pool only when this callable is
                // garbage-collected. Until then, every resubscription reuses it with the argument
                // bound at call time.
                _statement.release();
            }
        });
    }

    @Override
    public Single<List<AnnotationDb>> findByItemId(final String itemId) {
        final String _sql = "SELECT * FROM annotation WHERE item_id = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // The argument is bound once, when the method is called, not at subscription. A null
        // itemId binds NULL, and because `item_id = NULL` matches nothing, the Single emits an
        // empty list.
        if (itemId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, itemId);
        }
        return Single.fromCallable(new Callable<List<AnnotationDb>>() {
            @Override
            public List<AnnotationDb> call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false);
                try {
                    final int _cursorIndexOfLocalId = CursorUtil.getColumnIndexOrThrow(_cursor, "local_id");
                    final int _cursorIndexOfRemoteId = CursorUtil.getColumnIndexOrThrow(_cursor, "remote_id");
                    final int _cursorIndexOfItemId = CursorUtil.getColumnIndexOrThrow(_cursor, "item_id");
                    final int _cursorIndexOfAuthorId = CursorUtil.getColumnIndexOrThrow(_cursor, "author_id");
                    final int _cursorIndexOfCreationDate = CursorUtil.getColumnIndexOrThrow(_cursor, "creation_date");
                    final int _cursorIndexOfModificationDate = CursorUtil.getColumnIndexOrThrow(_cursor, "modification_date");
                    final int _cursorIndexOfToSync = CursorUtil.getColumnIndexOrThrow(_cursor, "to_sync");
                    final int _cursorIndexOfXfdf = CursorUtil.getColumnIndexOrThrow(_cursor, "xfdf");
                    final List<AnnotationDb> _result = new ArrayList<AnnotationDb>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final AnnotationDb _item;
                        final String _tmpLocalId;
                        _tmpLocalId = _cursor.getString(_cursorIndexOfLocalId);
                        final String _tmpRemoteId;
                        _tmpRemoteId = _cursor.getString(_cursorIndexOfRemoteId);
                        final String _tmpItemId;
                        _tmpItemId = _cursor.getString(_cursorIndexOfItemId);
                        final String _tmpAuthorId;
                        _tmpAuthorId = _cursor.getString(_cursorIndexOfAuthorId);
                        final Instant _tmpCreationDate;
                        final String _tmp;
                        _tmp = _cursor.getString(_cursorIndexOfCreationDate);
                        _tmpCreationDate = __instantConverter.toInstant(_tmp);
                        final Instant _tmpModificationDate;
                        final String _tmp_1;
                        _tmp_1 = _cursor.getString(_cursorIndexOfModificationDate);
                        _tmpModificationDate = __instantConverter.toInstant(_tmp_1);
                        final boolean _tmpToSync;
                        final int _tmp_2;
                        _tmp_2 = _cursor.getInt(_cursorIndexOfToSync);
                        _tmpToSync = _tmp_2 != 0;
                        final String _tmpXfdf;
                        _tmpXfdf = _cursor.getString(_cursorIndexOfXfdf);
                        _item = new AnnotationDb(_tmpLocalId,_tmpRemoteId,_tmpItemId,_tmpAuthorId,_tmpCreationDate,_tmpModificationDate,_tmpToSync,_tmpXfdf);
                        _result.add(_item);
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

    @Override
    public Flowable<Long> observeUnsyncedCount(final String itemId) {
        final String _sql = "SELECT COUNT(*) FROM annotation WHERE item_id = ? AND to_sync != 0";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (itemId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, itemId);
        }
        // Room runs the callable when the Flowable is subscribed and again after each change it
        // sees to the annotation table. Inserts, updates and deletes made through this class all
        // trigger a new count.
        return RxRoom.createFlowable(__db, false, new String[]{"annotation"}, new Callable<Long>() {
            @Override
            public Long call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false);
                try {
                    final Long _result;
                    // COUNT(*) with no GROUP BY always yields exactly one non-null row. For
                    // example, three unsynced rows for the item give 3, and none give 0, so the
                    // null branches are not reached by this query.
                    if (_cursor.moveToFirst()) {
                        final Long _tmp;
                        if (_cursor.isNull(0)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getLong(0);
                        }
                        _result = _tmp;
                    } else {
                        _result = null;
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

    @Override
    public Single<AnnotationDb> findByLocalId(final String localId) {
        final String _sql = "SELECT * FROM annotation WHERE local_id = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (localId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, localId);
        }
        return Single.fromCallable(new Callable<AnnotationDb>() {
            @Override
            public AnnotationDb call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false);
                try {
                    final int _cursorIndexOfLocalId = CursorUtil.getColumnIndexOrThrow(_cursor, "local_id");
                    final int _cursorIndexOfRemoteId = CursorUtil.getColumnIndexOrThrow(_cursor, "remote_id");
                    final int _cursorIndexOfItemId = CursorUtil.getColumnIndexOrThrow(_cursor, "item_id");
                    final int _cursorIndexOfAuthorId = CursorUtil.getColumnIndexOrThrow(_cursor, "author_id");
                    final int _cursorIndexOfCreationDate = CursorUtil.getColumnIndexOrThrow(_cursor, "creation_date");
                    final int _cursorIndexOfModificationDate = CursorUtil.getColumnIndexOrThrow(_cursor, "modification_date");
                    final int _cursorIndexOfToSync = CursorUtil.getColumnIndexOrThrow(_cursor, "to_sync");
                    final int _cursorIndexOfXfdf = CursorUtil.getColumnIndexOrThrow(_cursor, "xfdf");
                    final AnnotationDb _result;
                    // Only the first row is read. If several rows shared a local_id, the rest
                    // would be ignored.
                    if(_cursor.moveToFirst()) {
                        final String _tmpLocalId;
                        _tmpLocalId = _cursor.getString(_cursorIndexOfLocalId);
                        final String _tmpRemoteId;
                        _tmpRemoteId = _cursor.getString(_cursorIndexOfRemoteId);
                        final String _tmpItemId;
                        _tmpItemId = _cursor.getString(_cursorIndexOfItemId);
                        final String _tmpAuthorId;
                        _tmpAuthorId = _cursor.getString(_cursorIndexOfAuthorId);
                        final Instant _tmpCreationDate;
                        final String _tmp;
                        _tmp = _cursor.getString(_cursorIndexOfCreationDate);
                        _tmpCreationDate = __instantConverter.toInstant(_tmp);
                        final Instant _tmpModificationDate;
                        final String _tmp_1;
                        _tmp_1 = _cursor.getString(_cursorIndexOfModificationDate);
                        _tmpModificationDate = __instantConverter.toInstant(_tmp_1);
                        final boolean _tmpToSync;
                        final int _tmp_2;
                        _tmp_2 = _cursor.getInt(_cursorIndexOfToSync);
                        _tmpToSync = _tmp_2 != 0;
                        final String _tmpXfdf;
                        _tmpXfdf = _cursor.getString(_cursorIndexOfXfdf);
                        _result = new AnnotationDb(_tmpLocalId,_tmpRemoteId,_tmpItemId,_tmpAuthorId,_tmpCreationDate,_tmpModificationDate,_tmpToSync,_tmpXfdf);
                    } else {
                        _result = null;
                    }
                    if(_result == null) {
                        // A Single cannot emit null, so when no row matches, the subscriber gets
                        // this error carrying the SQL text instead.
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

    @Override
    public Flowable<AnnotationDb> observeByLocalId(final String localId) {
        final String _sql = "SELECT * FROM annotation WHERE local_id = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (localId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, localId);
        }
        // Room wraps each run of this callable in a Maybe. While no row matches, the null result
        // is skipped rather than emitted or raised as an error. The stream goes quiet after a
        // delete and emits again once the row reappears.
        return RxRoom.createFlowable(__db, false, new String[]{"annotation"}, new Callable<AnnotationDb>() {
            @Override
            public AnnotationDb call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false);
                try {
                    final int _cursorIndexOfLocalId = CursorUtil.getColumnIndexOrThrow(_cursor, "local_id");
                    final int _cursorIndexOfRemoteId = CursorUtil.getColumnIndexOrThrow(_cursor, "remote_id");
                    final int _cursorIndexOfItemId = CursorUtil.getColumnIndexOrThrow(_cursor, "item_id");
                    final int _cursorIndexOfAuthorId = CursorUtil.getColumnIndexOrThrow(_cursor, "author_id");
                    final int _cursorIndexOfCreationDate = CursorUtil.getColumnIndexOrThrow(_cursor, "creation_date");
                    final int _cursorIndexOfModificationDate = CursorUtil.getColumnIndexOrThrow(_cursor, "modification_date");
                    final int _cursorIndexOfToSync = CursorUtil.getColumnIndexOrThrow(_cursor, "to_sync");
                    final int _cursorIndexOfXfdf = CursorUtil.getColumnIndexOrThrow(_cursor, "xfdf");
                    final AnnotationDb _result;
                    if(_cursor.moveToFirst()) {
                        final String _tmpLocalId;
                        _tmpLocalId = _cursor.getString(_cursorIndexOfLocalId);
                        final String _tmpRemoteId;
                        _tmpRemoteId = _cursor.getString(_cursorIndexOfRemoteId);
                        final String _tmpItemId;
                        _tmpItemId = _cursor.getString(_cursorIndexOfItemId);
                        final String _tmpAuthorId;
                        _tmpAuthorId = _cursor.getString(_cursorIndexOfAuthorId);
                        final Instant _tmpCreationDate;
                        final String _tmp;
                        _tmp = _cursor.getString(_cursorIndexOfCreationDate);
                        _tmpCreationDate = __instantConverter.toInstant(_tmp);
                        final Instant _tmpModificationDate;
                        final String _tmp_1;
                        _tmp_1 = _cursor.getString(_cursorIndexOfModificationDate);
                        _tmpModificationDate = __instantConverter.toInstant(_tmp_1);
                        final boolean _tmpToSync;
                        final int _tmp_2;
                        _tmp_2 = _cursor.getInt(_cursorIndexOfToSync);
                        _tmpToSync = _tmp_2 != 0;
                        final String _tmpXfdf;
                        _tmpXfdf = _cursor.getString(_cursorIndexOfXfdf);
                        _result = new AnnotationDb(_tmpLocalId,_tmpRemoteId,_tmpItemId,_tmpAuthorId,_tmpCreationDate,_tmpModificationDate,_tmpToSync,_tmpXfdf);
                    } else {
                        _result = null;
                    }
                    // Returning null here is allowed, unlike in findByLocalId, because
                    // createFlowable drops null results instead of failing on them.
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                // As with the other reads, the statement stays bound for the life of this
                // callable, across every re-run triggered by table changes.
                _statement.release();
            }
        });
    }
}
