/*
 * Maps rows of the SQLite table items, and the rows of previews that point at them, to and from
 * ItemEntity objects through Room. Writes go through three entity adapters and several recursive
 * UPDATE statements that set or clear bits of sync_state on an item together with its ancestors or
 * its descendants. Each read runs its SELECT, gathers the ids of the returned rows, loads the
 * previews for those ids in one batched helper, and pairs every row with its preview list as an
 * ItemWithVersions. Reads come either as blocking lists or as Flowables that Room re-runs whenever
 * items or previews change. Every statement runs on the one RoomDatabase given to the constructor,
 * and each query or update method opens and ends its own transaction; only the private preview
 * helper relies on the transaction of its caller.
 */
package com.ixlalor.mobile.items;

import android.database.Cursor;

import androidx.collection.ArrayMap;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.ixlalor.mobile.data.common.AppDatabase;
import com.ixlalor.mobile.data.common.ListMerger;
import com.ixlalor.mobile.preview.PreviewEntity;
import com.ixlalor.pelteto.entities.Item;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

import io.reactivex.Flowable;

/**
 * Extends ItemDao and supplies the SQL behind its abstract and overridable methods. applyChanges
 * is the one override here that calls the superclass body, adding only a transaction around it.
 * The class keeps no mutable state of its own beyond the adapters and shared statements built in
 * the constructor, so concurrent callers share only those and the database.
 */
public final class ItemDaoImpl extends ItemDao {
    /**
     * The database that every adapter, shared statement and query below runs against. It also owns
     * the transactions that each method begins and ends, so nesting, commit and rollback all
     * follow its rules.
     */
    private final RoomDatabase __db;
    /**
     * Compiled INSERT for a single ItemEntity, reused for every element of a list. Its bind method
     * fixes which placeholder each of the ten entity fields goes to, and that order must match the
     * column list in its SQL text.
     */
    private final EntityInsertionAdapter __insertionAdapterOfItemEntity;
    /**
     * Compiled DELETE keyed by id alone. Only the id of each passed entity is read; every other
     * field of the entity is ignored, so a stale copy deletes the same row as a fresh one.
     */
    private final EntityDeletionOrUpdateAdapter __deletionAdapterOfItemEntity;
    /**
     * Compiled UPDATE that rewrites all ten columns of the row whose id equals the entity's id.
     * Fields not changed by the caller are still written back with whatever the entity holds.
     */
    private final EntityDeletionOrUpdateAdapter __updateAdapterOfItemEntity;
    /**
     * Walks up from one item through its chain of parents and clears the given bits of sync_state
     * on those rows whose lowest bit is set. Used by removeParentsSyncState2, which acquires it,
     * binds the id and the mask, and releases it afterwards.
     */
    private final SharedSQLiteStatement __preparedStmtOfRemoveParentsSyncState2;
    /**
     * Walks down from one item through all its descendants, files and folders alike, and clears
     * the given bits of sync_state on each. Used by removeChildrenSyncState2.
     */
    private final SharedSQLiteStatement __preparedStmtOfRemoveChildrenSyncState;
    /**
     * Walks down from one item through folders only and sets the given bits of sync_state on the
     * item and each folder found. Used by addChildrenSyncState2.
     */
    private final SharedSQLiteStatement __preparedStmtOfAddChildrenSyncState;

    /**
     * Builds every adapter and shared statement up front from the passed database. The same
     * AppDatabase goes to ItemDao through super, so the superclass and this class work on one
     * database and one transaction state.
     */
    public ItemDaoImpl(AppDatabase __db) {
        super(__db);
        this.__db = __db;
        this.__insertionAdapterOfItemEntity = new EntityInsertionAdapter<ItemEntity>(__db) {
            @Override
            public String createQuery() {
                // OR ABORT makes any constraint conflict fail this statement with an exception
                // instead of replacing or skipping the row, so an insert that collides with an
                // existing row leaves it untouched and reports the error. The ten placeholders are
                // bound in the order of the column list.
                return "INSERT OR ABORT INTO `items`(`id`,`parent_id`,`name`,`is_dir`,`modification_date`,`size`,`content_type`,`item`,`sync_state`,`is_favorite`) VALUES (?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, ItemEntity value) {
                // Each nullable text field is bound as SQL NULL when it is absent, because the
                // Android statement API rejects a null String in bindString with an exception.
                if (value.getId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getId());
                }

                if (value.getParentId() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getParentId());
                }

                if (value.getName() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getName());
                }

                // SQLite has no boolean type, so isDir is stored as 1 or 0. Every reader below
                // turns any non-zero stored value back into true.
                final int _tmp;
                _tmp = value.isDir() ? 1 : 0;
                stmt.bindLong(4, _tmp);

                final String _tmp_1;
                // The Instant is turned into text by ItemConverters.formatInstant, and readers
                // rebuild it with parseInstant, so both must agree on one format. A null result
                // from the converter is stored as NULL rather than as an empty string.
                _tmp_1 = ItemConverters.formatInstant(value.getModificationDate());
                if (_tmp_1 == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, _tmp_1);
                }

                // size is a primitive long and is bound on every insert, so rows written through
                // this adapter never hold NULL in this column.
                stmt.bindLong(6, value.getSize());

                if (value.getContentType() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getContentType());
                }

                final byte[] _tmp_2;
                // The whole Item is kept as one blob made by ItemConverters.serializeItem and
                // rebuilt by deserializeItem on every read. A null result is stored as NULL.
                _tmp_2 = ItemConverters.serializeItem(value.getItem());
                if (_tmp_2 == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindBlob(8, _tmp_2);
                }

                // sync_state is a bit set. The queries below test its lowest bit with sync_state &
                // 1, and the update methods OR bits in and AND them out, so the stored value is a
                // combination of flags rather than a single state number.
                stmt.bindLong(9, value.getSyncState());

                final int _tmp_3;
                _tmp_3 = value.isFavorite() ? 1 : 0;
                stmt.bindLong(10, _tmp_3);
            }
        };
        // Deletes by id only; the adapter returns how many rows went, which the caller below
        // drops.
        this.__deletionAdapterOfItemEntity = new EntityDeletionOrUpdateAdapter<ItemEntity>(__db) {
            @Override
            public String createQuery() {
                // Only the id placeholder is bound, so two entities with the same id and different
                // fields delete the same row, and an entity whose id matches no row deletes
                // nothing without error.
                return "DELETE FROM `items` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, ItemEntity value) {
                if (value.getId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getId());
                }
            }
        };
        // Rewrites a row in place; the SET list mirrors the insert's column order, with one extra
        // placeholder for the WHERE clause.
        this.__updateAdapterOfItemEntity = new EntityDeletionOrUpdateAdapter<ItemEntity>(__db) {
            @Override
            public String createQuery() {
                // The eleventh placeholder, in the WHERE clause, receives the entity's own id, and
                // the SET clause writes that same id back, so this adapter updates a row where it
                // stands and cannot move it to another id. OR ABORT fails the statement on a
                // constraint conflict.
                return "UPDATE OR ABORT `items` SET `id` = ?,`parent_id` = ?,`name` = ?,`is_dir` = ?,`modification_date` = ?,`size` = ?,`content_type` = ?,`item` = ?,`sync_state` = ?,`is_favorite` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, ItemEntity value) {
                if (value.getId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getId());
                }

                if (value.getParentId() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getParentId());
                }

                if (value.getName() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getName());
                }

                final int _tmp;
                _tmp = value.isDir() ? 1 : 0;
                stmt.bindLong(4, _tmp);

                final String _tmp_1;
                _tmp_1 = ItemConverters.formatInstant(value.getModificationDate());
                if (_tmp_1 == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, _tmp_1);
                }

                stmt.bindLong(6, value.getSize());

                if (value.getContentType() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getContentType());
                }

                final byte[] _tmp_2;
                _tmp_2 = ItemConverters.serializeItem(value.getItem());
                if (_tmp_2 == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindBlob(8, _tmp_2);
                }

                stmt.bindLong(9, value.getSyncState());

                final int _tmp_3;
                _tmp_3 = value.isFavorite() ? 1 : 0;
                stmt.bindLong(10, _tmp_3);

                // Binds the WHERE id with the same value as the first placeholder. An entity whose
                // id matches no row updates nothing and raises no error.
                if (value.getId() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.getId());
                }
            }
        };
        new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "WITH RECURSIVE addParentsSyncState(x) AS (values(?) UNION\n"
                        + "\t\tSELECT parent_id FROM items, addParentsSyncState WHERE id = x)\n"
                        + "\t\tUPDATE items SET sync_state = sync_state | ? WHERE sync_state & 1 = 1 AND id in addParentsSyncState";
                return _query;
            }
        };
        // The recursive CTE starts from the given id and keeps adding the parent_id of each id
        // already collected, so it holds the item, its parent, its grandparent and so on to the
        // top, where a NULL parent ends the walk. UNION drops repeats, so a loop in the parent
        // links still ends. Only rows in that set whose lowest sync_state bit is set change.
        // Example: with bitsToClear 6, a row at 7 becomes 7 & ~6 = 1, while a row at 6 keeps 6.
        this.__preparedStmtOfRemoveParentsSyncState2 = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "WITH RECURSIVE removeParentsSyncState(x) AS (values(?) UNION\n"
                        + "\t\tSELECT parent_id FROM items, removeParentsSyncState WHERE id = x)\n"
                        + "\t\tUPDATE items SET sync_state = sync_state & ~? WHERE sync_state & 1 = 1 AND id in removeParentsSyncState";
                return _query;
            }
        };
        // Starts from the given id and adds every row whose parent_id is already in the set, files
        // and folders alike, so the item and all its descendants lose the given bits whatever
        // their current lowest bit. Example: for folder A holding file f and folder S with file g,
        // the rows A, f, S and g all become sync_state & ~bits.
        this.__preparedStmtOfRemoveChildrenSyncState = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "WITH RECURSIVE removeChildrenSyncState(x) AS (values(?) UNION\n"
                        + "\t\t\tSELECT id FROM items, removeChildrenSyncState WHERE parent_id = x)\n"
                        + "\t\t\tUPDATE items SET sync_state = sync_state & ~? WHERE id in removeChildrenSyncState";
                return _query;
            }
        };
        // The recursion only follows rows with is_dir = 1, so the set is the starting id plus
        // every folder below it; files are never added, not even direct children. Example: for
        // folder A holding file f and folder S with file g, bits are set on A and S only. The
        // starting id is updated even if it is a file. Bits are ORed in, so with bits 4 a row at 1
        // becomes 5.
        this.__preparedStmtOfAddChildrenSyncState = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "WITH RECURSIVE addChildrenSyncState(x) AS (values(?) UNION\n"
                        + "\t\t\tSELECT id FROM items, addChildrenSyncState WHERE parent_id = x AND is_dir = 1)\n"
                        + "\t\t\tUPDATE items SET sync_state = sync_state | ? WHERE id in addChildrenSyncState";
                return _query;
            }
        };
    }

    /**
     * Inserts every entity inside one transaction, so either all rows are written or, when one
     * insert aborts, none are.
     */
    @Override
    protected void insertItems(final List<ItemEntity> items) {
        // Room's guard against running this blocking call inside a suspending transaction; it
        // throws instead of going on, before any transaction is opened here.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // insert(items) runs the one compiled statement once per element in list order. An
            // empty list writes nothing and still commits.
            __insertionAdapterOfItemEntity.insert(items);
            __db.setTransactionSuccessful();
        } finally {
            // endTransaction commits only when setTransactionSuccessful has run. An exception from
            // insert skips that call, so this finally block rolls back every row of the batch,
            // including those inserted before the failing one.
            __db.endTransaction();
        }
    }

    /**
     * Deletes each entity's row in one transaction; a failure part way rolls back the deletions
     * already made in this call.
     */
    @Override
    public void deleteItems(final List<ItemEntity> items) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // handleMultiple binds and runs the DELETE once per entity and returns the number of
            // rows removed. The count is dropped here, so ids with no row are skipped silently.
            __deletionAdapterOfItemEntity.handleMultiple(items);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Rewrites each entity's row in one transaction; either all updates in the list apply or, on
     * an exception, none do.
     */
    @Override
    protected void updateItems(final List<ItemEntity> items) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // As with deletion, the affected-row count is discarded, so an entity whose id has no
            // row leaves no trace and no error.
            __updateAdapterOfItemEntity.handleMultiple(items);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Runs ItemDao's applyChanges inside one transaction, so the item merge and the preview merge
     * become visible together, and an exception in either rolls back both. Write methods of this
     * class called from within that body open nested transactions, which on Android commit only
     * when this outer one ends successfully.
     */
    @Override
    public void applyChanges(final ListMerger.MergeResult<Item> itemChanges,
            final ListMerger.MergeResult<PreviewEntity> previewChanges) {
        __db.beginTransaction();
        try {
            // Any exception thrown here skips setTransactionSuccessful, so the finally block
            // discards everything the superclass wrote in this call.
            super.applyChanges(itemChanges, previewChanges);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Clears bitsToClear on the item and on each of its ancestors whose lowest sync_state bit is
     * set, in one statement and transaction. Example: a parent at 5 with bitsToClear 4 becomes 5 &
     * ~4 = 1. A null id seeds the walk with NULL; no row has id = NULL, so nothing changes.
     */
    @Override
    public void removeParentsSyncState2(final String id, final int bitsToClear) {
        __db.assertNotSuspendingTransaction();
        // Takes the shared compiled statement, or a fresh one if another caller holds it. Both
        // arguments are bound again on every call, so no value carries over from an earlier use.
        final SupportSQLiteStatement _stmt = __preparedStmtOfRemoveParentsSyncState2.acquire();
        int _argIndex = 1;
        if (id == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, id);
        }
        _argIndex = 2;
        // The int mask is widened to a long for binding. A mask of -1 gives ~(-1) = 0 in SQL, so
        // every bit of the matching rows is cleared, the lowest one included.
        _stmt.bindLong(_argIndex, bitsToClear);
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            // Release comes after endTransaction and also runs on failure, so the shared statement
            // is handed back even when the update throws; a statement never released would force
            // every later acquire to compile its own copy.
            __preparedStmtOfRemoveParentsSyncState2.release(_stmt);
        }
    }

    /**
     * Sets bitsToSet on the item and on every folder below it, in one statement and transaction;
     * files under the item keep their bits. A null id changes nothing.
     */
    @Override
    public void addChildrenSyncState2(final String id, final int bitsToSet) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfAddChildrenSyncState.acquire();
        int _argIndex = 1;
        if (id == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, id);
        }
        _argIndex = 2;
        // Example: a row at 0 with bitsToSet 1 becomes 1, after which the pending queries below,
        // which test sync_state & 1, match it.
        _stmt.bindLong(_argIndex, bitsToSet);
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfAddChildrenSyncState.release(_stmt);
        }
    }

    /**
     * Clears bitsToClear on the item and on all its descendants, with no test of the lowest bit,
     * unlike the upward walk in removeParentsSyncState2.
     */
    @Override
    public void removeChildrenSyncState2(final String id, final int bitsToClear) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfRemoveChildrenSyncState.acquire();
        int _argIndex = 1;
        if (id == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, id);
        }
        _argIndex = 2;
        // Example: with bitsToClear 1, rows at 1, 3 and 5 become 0, 2 and 4, so none of them match
        // the pending queries afterwards.
        _stmt.bindLong(_argIndex, bitsToClear);
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfRemoveChildrenSyncState.release(_stmt);
        }
    }

    /**
     * Emits every item, folders first and then by name, each with its previews, and emits a new
     * list each time the items or previews table changes.
     */
    @Override
    public Flowable<List<ItemWithVersions>> observeAllItems() {
        // is_dir DESC puts rows with 1 before rows with 0, so folders come first. COLLATE
        // LOCALIZED is the Android collation that orders names by the device locale rather than by
        // raw bytes.
        final String _sql = "SELECT * FROM items ORDER BY is_dir DESC, name COLLATE LOCALIZED";
        // Takes a pooled query object with no arguments. It stays with the Flowable for all its
        // runs and is not released after each one.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // Room runs the Callable on subscription and again whenever the items or previews table is
        // invalidated, so a change to previews alone also produces a fresh list.
        return RxRoom.createFlowable(__db, true, new String[]{"previews","items"}, new Callable<List<ItemWithVersions>>() {
            // call can run many times during the Flowable's life, so the pooled query is returned
            // to the pool only when the Callable itself is garbage-collected.
            @Override
            protected void finalize() {
                _statement.release();
            }
            @Override
            public List<ItemWithVersions> call() throws Exception {
                // The item query and the preview query run in one transaction so the previews
                // belong to the same snapshot as the items. The transaction is marked successful
                // only once the list is built, though nothing is written.
                __db.beginTransaction();
                try {
                    // Runs the prepared SELECT. The cursor is closed in the inner finally and the
                    // transaction ended in the outer one, so both are released even when a
                    // conversion throws.
                    final Cursor _cursor = DBUtil.query(__db, _statement, true);
                    try {
                        // Column indexes are looked up once by name rather than assumed from the
                        // order of SELECT *. A missing column throws here instead of yielding
                        // wrong values later.
                        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                        final int _cursorIndexOfParentId = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_id");
                        final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                        final int _cursorIndexOfIsDir = CursorUtil.getColumnIndexOrThrow(_cursor, "is_dir");
                        final int _cursorIndexOfModificationDate = CursorUtil.getColumnIndexOrThrow(_cursor, "modification_date");
                        final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
                        final int _cursorIndexOfContentType = CursorUtil.getColumnIndexOrThrow(_cursor, "content_type");
                        final int _cursorIndexOfItem = CursorUtil.getColumnIndexOrThrow(_cursor, "item");
                        final int _cursorIndexOfSyncState = CursorUtil.getColumnIndexOrThrow(_cursor, "sync_state");
                        final int _cursorIndexOfIsFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "is_favorite");
                        // Maps each distinct item id to the list that will hold its previews.
                        // ArrayMap lets the batch helper walk entries by index with keyAt and
                        // valueAt when it splits a large map.
                        final ArrayMap<String, ArrayList<PreviewEntity>> _collectionPreviewList = new ArrayMap<String, ArrayList<PreviewEntity>>();
                        // The first pass only gathers keys. Rows with a NULL id get no entry, and
                        // two rows with the same id share one list.
                        while (_cursor.moveToNext()) {
                            if (!_cursor.isNull(_cursorIndexOfId)) {
                                final String _key = _cursor.getString(_cursorIndexOfId);
                                if (_collectionPreviewList.get(_key) == null) {
                                    _collectionPreviewList.put(_key, new ArrayList<PreviewEntity>());
                                }
                            }
                        }
                        // Rewinds to before the first row so the second loop's moveToNext starts
                        // again at row one; without it the second loop would see no rows and
                        // return an empty list.
                        _cursor.moveToPosition(-1);
                        // Fills each list of the map in place with the previews whose item_id
                        // equals its key. The lists are the same objects the second pass fetches
                        // back.
                        __fetchRelationshipincomIxlalorPreviewPreviewEntityAscomIxlalorMobileItemsPreviewEntity(_collectionPreviewList);
                        // getCount sizes the result exactly. An empty cursor gives an empty list,
                        // never null.
                        final List<ItemWithVersions> _result = new ArrayList<ItemWithVersions>(_cursor.getCount());
                        while (_cursor.moveToNext()) {
                            final ItemWithVersions _item;
                            final ItemEntity _tmpItem;
                            // A null ItemEntity results only when every column of the row is NULL.
                            // Any non-null column builds a full entity from all ten columns.
                            if (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfParentId) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfIsDir) && _cursor.isNull(_cursorIndexOfModificationDate) && _cursor.isNull(_cursorIndexOfSize) && _cursor.isNull(_cursorIndexOfContentType) && _cursor.isNull(_cursorIndexOfItem) && _cursor.isNull(_cursorIndexOfSyncState) && _cursor.isNull(_cursorIndexOfIsFavorite)) {
                                _tmpItem = null;
                            } else {
                                final String _tmpId;
                                _tmpId = _cursor.getString(_cursorIndexOfId);
                                final String _tmpParentId;
                                _tmpParentId = _cursor.getString(_cursorIndexOfParentId);
                                final String _tmpName;
                                _tmpName = _cursor.getString(_cursorIndexOfName);
                                final boolean _tmpIsDir;
                                final int _tmp;
                                _tmp = _cursor.getInt(_cursorIndexOfIsDir);
                                // Any non-zero stored value, not only 1, reads back as true.
                                _tmpIsDir = _tmp != 0;
                                final org.threeten.bp.Instant _tmpModificationDate;
                                // parseInstant rebuilds the Instant from the text that
                                // formatInstant wrote, so the stored string must be in the form
                                // that parseInstant accepts.
                                _tmpModificationDate = ItemConverters.parseInstant(_cursor.getString(_cursorIndexOfModificationDate));
                                final long _tmpSize;
                                _tmpSize = _cursor.getLong(_cursorIndexOfSize);
                                final String _tmpContentType;
                                _tmpContentType = _cursor.getString(_cursorIndexOfContentType);
                                final Item _tmpItem_1;
                                final byte[] _tmp_1;
                                _tmp_1 = _cursor.getBlob(_cursorIndexOfItem);
                                // deserializeItem rebuilds the Item from the bytes serializeItem
                                // produced. A failure here escapes call, ends the transaction
                                // without success, and reaches the Flowable's subscriber as an
                                // error.
                                _tmpItem_1 = ItemConverters.deserializeItem(_tmp_1);
                                final int _tmpSyncState;
                                _tmpSyncState = _cursor.getInt(_cursorIndexOfSyncState);
                                final boolean _tmpIsFavorite;
                                final int _tmp_2;
                                _tmp_2 = _cursor.getInt(_cursorIndexOfIsFavorite);
                                _tmpIsFavorite = _tmp_2 != 0;
                                _tmpItem = new ItemEntity(_tmpId,_tmpParentId,_tmpName,_tmpIsDir,_tmpModificationDate,_tmpSize,_tmpContentType,_tmpItem_1,_tmpSyncState,_tmpIsFavorite);
                            }
                            // The preview list is found again by the row's id, so the entity and
                            // the lists filled by the helper line up by key rather than by
                            // position.
                            ArrayList<PreviewEntity> _tmpPreviewsList = null;
                            if (!_cursor.isNull(_cursorIndexOfId)) {
                                final String _key_1 = _cursor.getString(_cursorIndexOfId);
                                _tmpPreviewsList = _collectionPreviewList.get(_key_1);
                            }
                            // A row with a NULL id, which the first pass left out of the map,
                            // still gets a fresh empty list, so ItemWithVersions never receives a
                            // null list.
                            if (_tmpPreviewsList == null) {
                                _tmpPreviewsList = new ArrayList<PreviewEntity>();
                            }
                            _item = new ItemWithVersions(_tmpItem,_tmpPreviewsList);
                            _result.add(_item);
                        }
                        // Marks the read-only transaction successful before returning so that
                        // endTransaction commits rather than rolls back; for a pure read either
                        // outcome leaves the data unchanged.
                        __db.setTransactionSuccessful();
                        return _result;
                    } finally {
                        _cursor.close();
                    }
                } finally {
                    __db.endTransaction();
                }
            }
        });
    }

    /**
     * Blocking form of observeAllItems: the same SQL, ordering and preview pairing, run once on
     * the calling thread.
     */
    @Override
    public List<ItemWithVersions> getAllItems() {
        final String _sql = "SELECT * FROM items ORDER BY is_dir DESC, name COLLATE LOCALIZED";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // Checked before beginTransaction, so a misplaced call throws without opening a
        // transaction.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // Query, preview load and mapping all happen within this transaction, the same as in
            // the Flowable form.
            final Cursor _cursor = DBUtil.query(__db, _statement, true);
            try {
                final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                final int _cursorIndexOfParentId = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_id");
                final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                final int _cursorIndexOfIsDir = CursorUtil.getColumnIndexOrThrow(_cursor, "is_dir");
                final int _cursorIndexOfModificationDate = CursorUtil.getColumnIndexOrThrow(_cursor, "modification_date");
                final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
                final int _cursorIndexOfContentType = CursorUtil.getColumnIndexOrThrow(_cursor, "content_type");
                final int _cursorIndexOfItem = CursorUtil.getColumnIndexOrThrow(_cursor, "item");
                final int _cursorIndexOfSyncState = CursorUtil.getColumnIndexOrThrow(_cursor, "sync_state");
                final int _cursorIndexOfIsFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "is_favorite");
                final ArrayMap<String, ArrayList<PreviewEntity>> _collectionPreviewList = new ArrayMap<String, ArrayList<PreviewEntity>>();
                while (_cursor.moveToNext()) {
                    if (!_cursor.isNull(_cursorIndexOfId)) {
                        final String _key = _cursor.getString(_cursorIndexOfId);
                        if (_collectionPreviewList.get(_key) == null) {
                            _collectionPreviewList.put(_key, new ArrayList<PreviewEntity>());
                        }
                    }
                }
                // Same rewind as in the Flowable form; the two passes over one cursor depend on
                // it.
                _cursor.moveToPosition(-1);
                __fetchRelationshipincomIxlalorPreviewPreviewEntityAscomIxlalorMobileItemsPreviewEntity(_collectionPreviewList);
                final List<ItemWithVersions> _result = new ArrayList<ItemWithVersions>(_cursor.getCount());
                while (_cursor.moveToNext()) {
                    final ItemWithVersions _item;
                    final ItemEntity _tmpItem;
                    if (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfParentId) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfIsDir) && _cursor.isNull(_cursorIndexOfModificationDate) && _cursor.isNull(_cursorIndexOfSize) && _cursor.isNull(_cursorIndexOfContentType) && _cursor.isNull(_cursorIndexOfItem) && _cursor.isNull(_cursorIndexOfSyncState) && _cursor.isNull(_cursorIndexOfIsFavorite)) {
                        _tmpItem = null;
                    } else {
                        final String _tmpId;
                        _tmpId = _cursor.getString(_cursorIndexOfId);
                        final String _tmpParentId;
                        _tmpParentId = _cursor.getString(_cursorIndexOfParentId);
                        final String _tmpName;
                        _tmpName = _cursor.getString(_cursorIndexOfName);
                        final boolean _tmpIsDir;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfIsDir);
                        _tmpIsDir = _tmp != 0;
                        final org.threeten.bp.Instant _tmpModificationDate;
                        _tmpModificationDate = ItemConverters.parseInstant(_cursor.getString(_cursorIndexOfModificationDate));
                        final long _tmpSize;
                        _tmpSize = _cursor.getLong(_cursorIndexOfSize);
                        final String _tmpContentType;
                        _tmpContentType = _cursor.getString(_cursorIndexOfContentType);
                        final Item _tmpItem_1;
                        final byte[] _tmp_1;
                        _tmp_1 = _cursor.getBlob(_cursorIndexOfItem);
                        _tmpItem_1 = ItemConverters.deserializeItem(_tmp_1);
                        final int _tmpSyncState;
                        _tmpSyncState = _cursor.getInt(_cursorIndexOfSyncState);
                        final boolean _tmpIsFavorite;
                        final int _tmp_2;
                        _tmp_2 = _cursor.getInt(_cursorIndexOfIsFavorite);
                        _tmpIsFavorite = _tmp_2 != 0;
                        _tmpItem = new ItemEntity(_tmpId,_tmpParentId,_tmpName,_tmpIsDir,_tmpModificationDate,_tmpSize,_tmpContentType,_tmpItem_1,_tmpSyncState,_tmpIsFavorite);
                    }
                    ArrayList<PreviewEntity> _tmpPreviewsList = null;
                    if (!_cursor.isNull(_cursorIndexOfId)) {
                        final String _key_1 = _cursor.getString(_cursorIndexOfId);
                        _tmpPreviewsList = _collectionPreviewList.get(_key_1);
                    }
                    if (_tmpPreviewsList == null) {
                        _tmpPreviewsList = new ArrayList<PreviewEntity>();
                    }
                    _item = new ItemWithVersions(_tmpItem,_tmpPreviewsList);
                    _result.add(_item);
                }
                // Commit point of the read; reaching it means every row converted without
                // throwing.
                __db.setTransactionSuccessful();
                return _result;
            } finally {
                // Closes the cursor first and then returns the pooled query, because this query
                // runs only once, unlike the Flowable forms, which keep theirs for re-runs.
                _cursor.close();
                _statement.release();
            }
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Runs a query built by the caller and maps whatever item columns it returns, pairing previews
     * as elsewhere; the Flowable re-runs it whenever items or previews change. The caller picks
     * the columns, so any subset of the ten is accepted.
     */
    @Override
    protected Flowable<List<ItemWithVersions>> observeRawQuery(final SupportSQLiteQuery query) {
        // The same query object is run on every emission, since no pooled statement is acquired
        // here.
        return RxRoom.createFlowable(__db, true, new String[]{"previews","items"}, new Callable<List<ItemWithVersions>>() {
            @Override
            public List<ItemWithVersions> call() throws Exception {
                __db.beginTransaction();
                try {
                    final Cursor _cursor = DBUtil.query(__db, query, true);
                    try {
                        // getColumnIndex, unlike getColumnIndexOrThrow, returns -1 for a column
                        // the query does not select, and each -1 is tested before any read from
                        // that column.
                        final int _cursorIndexOfId = CursorUtil.getColumnIndex(_cursor, "id");
                        final int _cursorIndexOfParentId = CursorUtil.getColumnIndex(_cursor, "parent_id");
                        final int _cursorIndexOfName = CursorUtil.getColumnIndex(_cursor, "name");
                        final int _cursorIndexOfIsDir = CursorUtil.getColumnIndex(_cursor, "is_dir");
                        final int _cursorIndexOfModificationDate = CursorUtil.getColumnIndex(_cursor, "modification_date");
                        final int _cursorIndexOfSize = CursorUtil.getColumnIndex(_cursor, "size");
                        final int _cursorIndexOfContentType = CursorUtil.getColumnIndex(_cursor, "content_type");
                        final int _cursorIndexOfItem = CursorUtil.getColumnIndex(_cursor, "item");
                        final int _cursorIndexOfSyncState = CursorUtil.getColumnIndex(_cursor, "sync_state");
                        final int _cursorIndexOfIsFavorite = CursorUtil.getColumnIndex(_cursor, "is_favorite");
                        final ArrayMap<String, ArrayList<PreviewEntity>> _collectionPreviewList = new ArrayMap<String, ArrayList<PreviewEntity>>();
                        while (_cursor.moveToNext()) {
                            if (!_cursor.isNull(_cursorIndexOfId)) {
                                final String _key = _cursor.getString(_cursorIndexOfId);
                                if (_collectionPreviewList.get(_key) == null) {
                                    _collectionPreviewList.put(_key, new ArrayList<PreviewEntity>());
                                }
                            }
                        }
                        // Rewinds for the second pass, as in the other readers.
                        _cursor.moveToPosition(-1);
                        __fetchRelationshipincomIxlalorPreviewPreviewEntityAscomIxlalorMobileItemsPreviewEntity(_collectionPreviewList);
                        final List<ItemWithVersions> _result = new ArrayList<ItemWithVersions>(_cursor.getCount());
                        while (_cursor.moveToNext()) {
                            final ItemWithVersions _item;
                            final ItemEntity _tmpItem;
                            // A column missing from the raw query counts as null
                            if ((_cursorIndexOfId == -1 || _cursor.isNull(_cursorIndexOfId)) && (_cursorIndexOfParentId == -1 || _cursor.isNull(_cursorIndexOfParentId)) && (_cursorIndexOfName == -1 || _cursor.isNull(_cursorIndexOfName)) && (_cursorIndexOfIsDir == -1 || _cursor.isNull(_cursorIndexOfIsDir)) && (_cursorIndexOfModificationDate == -1 || _cursor.isNull(_cursorIndexOfModificationDate)) && (_cursorIndexOfSize == -1 || _cursor.isNull(_cursorIndexOfSize)) && (_cursorIndexOfContentType == -1 || _cursor.isNull(_cursorIndexOfContentType)) && (_cursorIndexOfItem == -1 || _cursor.isNull(_cursorIndexOfItem)) && (_cursorIndexOfSyncState == -1 || _cursor.isNull(_cursorIndexOfSyncState)) && (_cursorIndexOfIsFavorite == -1 || _cursor.isNull(_cursorIndexOfIsFavorite))) {
                                _tmpItem = null;
                            } else {
                                final String _tmpId;
                                // A query without an id column leaves the entity's id null.
                                if (_cursorIndexOfId == -1) {
                                    _tmpId = null;
                                } else {
                                    _tmpId = _cursor.getString(_cursorIndexOfId);
                                }
                                final String _tmpParentId;
                                if (_cursorIndexOfParentId == -1) {
                                    _tmpParentId = null;
                                } else {
                                    _tmpParentId = _cursor.getString(_cursorIndexOfParentId);
                                }
                                final String _tmpName;
                                if (_cursorIndexOfName == -1) {
                                    _tmpName = null;
                                } else {
                                    _tmpName = _cursor.getString(_cursorIndexOfName);
                                }
                                final boolean _tmpIsDir;
                                final int _tmp;
                                // A missing boolean column counts as 0, so isDir and isFavorite
                                // come out false when their columns are not selected.
                                if (_cursorIndexOfIsDir == -1) {
                                    _tmp = 0;
                                } else {
                                    _tmp = _cursor.getInt(_cursorIndexOfIsDir);
                                }
                                _tmpIsDir = _tmp != 0;
                                final org.threeten.bp.Instant _tmpModificationDate;
                                if (_cursorIndexOfModificationDate == -1) {
                                    _tmpModificationDate = null;
                                } else {
                                    // Only a present modification_date column is parsed; a missing
                                    // one leaves the date null without calling parseInstant.
                                    _tmpModificationDate = ItemConverters.parseInstant(_cursor.getString(_cursorIndexOfModificationDate));
                                }
                                final long _tmpSize;
                                // A missing size or sync_state column gives 0, so such an entity
                                // has no sync bits set.
                                if (_cursorIndexOfSize == -1) {
                                    _tmpSize = 0;
                                } else {
                                    _tmpSize = _cursor.getLong(_cursorIndexOfSize);
                                }
                                final String _tmpContentType;
                                if (_cursorIndexOfContentType == -1) {
                                    _tmpContentType = null;
                                } else {
                                    _tmpContentType = _cursor.getString(_cursorIndexOfContentType);
                                }
                                final Item _tmpItem_1;
                                // A missing item column gives a null Item without calling
                                // deserializeItem.
                                if (_cursorIndexOfItem == -1) {
                                    _tmpItem_1 = null;
                                } else {
                                    final byte[] _tmp_1;
                                    _tmp_1 = _cursor.getBlob(_cursorIndexOfItem);
                                    _tmpItem_1 = ItemConverters.deserializeItem(_tmp_1);
                                }
                                final int _tmpSyncState;
                                if (_cursorIndexOfSyncState == -1) {
                                    _tmpSyncState = 0;
                                } else {
                                    _tmpSyncState = _cursor.getInt(_cursorIndexOfSyncState);
                                }
                                final boolean _tmpIsFavorite;
                                final int _tmp_2;
                                if (_cursorIndexOfIsFavorite == -1) {
                                    _tmp_2 = 0;
                                } else {
                                    _tmp_2 = _cursor.getInt(_cursorIndexOfIsFavorite);
                                }
                                _tmpIsFavorite = _tmp_2 != 0;
                                // The entity always receives all ten values, with nulls and zeros
                                // in place of columns the query left out.
                                _tmpItem = new ItemEntity(_tmpId,_tmpParentId,_tmpName,_tmpIsDir,_tmpModificationDate,_tmpSize,_tmpContentType,_tmpItem_1,_tmpSyncState,_tmpIsFavorite);
                            }
                            ArrayList<PreviewEntity> _tmpPreviewsList = null;
                            if (!_cursor.isNull(_cursorIndexOfId)) {
                                final String _key_1 = _cursor.getString(_cursorIndexOfId);
                                _tmpPreviewsList = _collectionPreviewList.get(_key_1);
                            }
                            if (_tmpPreviewsList == null) {
                                _tmpPreviewsList = new ArrayList<PreviewEntity>();
                            }
                            _item = new ItemWithVersions(_tmpItem,_tmpPreviewsList);
                            _result.add(_item);
                        }
                        // Commit point for this emission; a failure in any row ends the
                        // transaction without it and fails the emission.
                        __db.setTransactionSuccessful();
                        return _result;
                    } finally {
                        _cursor.close();
                    }
                } finally {
                    __db.endTransaction();
                }
            }
        });
    }

    /**
     * Observes the rows whose id is in the given list, sorted by name alone, so folders and files
     * are mixed. The ids are bound when the Flowable is built, so later changes to the passed list
     * do not affect it.
     */
    @Override
    protected Flowable<List<ItemWithVersions>> queryObservedItemsByIds(final List<String> ids) {
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        // The IN list gets exactly ids.size() placeholders, so three ids give "IN ( ?,?,? )". An
        // empty list gives an empty IN, which SQLite accepts and which matches no rows.
        _stringBuilder.append("SELECT * FROM items WHERE id IN ( ");
        final int _inputSize = ids.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(" ) ORDER BY name COLLATE LOCALIZED");
        final String _sql = _stringBuilder.toString();
        // No other parameters come before the ids, so the argument count equals the list size.
        final int _argCount = 0 + _inputSize;
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        // Binds the ids in list order to positions 1 to n. A null entry binds NULL, and id IN
        // (NULL) matches no row, so nulls just add nothing. A repeated id still returns its row
        // once, because IN tests membership.
        for (String _item : ids) {
            if (_item == null) {
                _statement.bindNull(_argIndex);
            } else {
                _statement.bindString(_argIndex, _item);
            }
            _argIndex ++;
        }
        // Re-runs on any change to items or previews, including rows whose ids are not in the
        // list.
        return RxRoom.createFlowable(__db, true, new String[]{"previews","items"}, new Callable<List<ItemWithVersions>>() {
            @Override
            protected void finalize() {
                // The pooled query holds the bound ids for the Flowable's whole life and goes back
                // to the pool only when the Callable is collected.
                _statement.release();
            }
            @Override
            public List<ItemWithVersions> call() throws Exception {
                __db.beginTransaction();
                try {
                    final Cursor _cursor = DBUtil.query(__db, _statement, true);
                    try {
                        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                        final int _cursorIndexOfParentId = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_id");
                        final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                        final int _cursorIndexOfIsDir = CursorUtil.getColumnIndexOrThrow(_cursor, "is_dir");
                        final int _cursorIndexOfModificationDate = CursorUtil.getColumnIndexOrThrow(_cursor, "modification_date");
                        final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
                        final int _cursorIndexOfContentType = CursorUtil.getColumnIndexOrThrow(_cursor, "content_type");
                        final int _cursorIndexOfItem = CursorUtil.getColumnIndexOrThrow(_cursor, "item");
                        final int _cursorIndexOfSyncState = CursorUtil.getColumnIndexOrThrow(_cursor, "sync_state");
                        final int _cursorIndexOfIsFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "is_favorite");
                        final ArrayMap<String, ArrayList<PreviewEntity>> _collectionPreviewList = new ArrayMap<String, ArrayList<PreviewEntity>>();
                        while (_cursor.moveToNext()) {
                            if (!_cursor.isNull(_cursorIndexOfId)) {
                                final String _key = _cursor.getString(_cursorIndexOfId);
                                if (_collectionPreviewList.get(_key) == null) {
                                    _collectionPreviewList.put(_key, new ArrayList<PreviewEntity>());
                                }
                            }
                        }
                        _cursor.moveToPosition(-1);
                        __fetchRelationshipincomIxlalorPreviewPreviewEntityAscomIxlalorMobileItemsPreviewEntity(_collectionPreviewList);
                        // Result size equals the number of matching rows, which can be less than
                        // ids.size() when some ids have no row.
                        final List<ItemWithVersions> _result = new ArrayList<ItemWithVersions>(_cursor.getCount());
                        while (_cursor.moveToNext()) {
                            final ItemWithVersions _item_1;
                            final ItemEntity _tmpItem;
                            if (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfParentId) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfIsDir) && _cursor.isNull(_cursorIndexOfModificationDate) && _cursor.isNull(_cursorIndexOfSize) && _cursor.isNull(_cursorIndexOfContentType) && _cursor.isNull(_cursorIndexOfItem) && _cursor.isNull(_cursorIndexOfSyncState) && _cursor.isNull(_cursorIndexOfIsFavorite)) {
                                _tmpItem = null;
                            } else {
                                final String _tmpId;
                                _tmpId = _cursor.getString(_cursorIndexOfId);
                                final String _tmpParentId;
                                _tmpParentId = _cursor.getString(_cursorIndexOfParentId);
                                final String _tmpName;
                                _tmpName = _cursor.getString(_cursorIndexOfName);
                                final boolean _tmpIsDir;
                                final int _tmp;
                                _tmp = _cursor.getInt(_cursorIndexOfIsDir);
                                _tmpIsDir = _tmp != 0;
                                final org.threeten.bp.Instant _tmpModificationDate;
                                _tmpModificationDate = ItemConverters.parseInstant(_cursor.getString(_cursorIndexOfModificationDate));
                                final long _tmpSize;
                                _tmpSize = _cursor.getLong(_cursorIndexOfSize);
                                final String _tmpContentType;
                                _tmpContentType = _cursor.getString(_cursorIndexOfContentType);
                                final Item _tmpItem_1;
                                final byte[] _tmp_1;
                                _tmp_1 = _cursor.getBlob(_cursorIndexOfItem);
                                _tmpItem_1 = ItemConverters.deserializeItem(_tmp_1);
                                final int _tmpSyncState;
                                _tmpSyncState = _cursor.getInt(_cursorIndexOfSyncState);
                                final boolean _tmpIsFavorite;
                                final int _tmp_2;
                                _tmp_2 = _cursor.getInt(_cursorIndexOfIsFavorite);
                                _tmpIsFavorite = _tmp_2 != 0;
                                _tmpItem = new ItemEntity(_tmpId,_tmpParentId,_tmpName,_tmpIsDir,_tmpModificationDate,_tmpSize,_tmpContentType,_tmpItem_1,_tmpSyncState,_tmpIsFavorite);
                            }
                            ArrayList<PreviewEntity> _tmpPreviewsList = null;
                            if (!_cursor.isNull(_cursorIndexOfId)) {
                                final String _key_1 = _cursor.getString(_cursorIndexOfId);
                                _tmpPreviewsList = _collectionPreviewList.get(_key_1);
                            }
                            if (_tmpPreviewsList == null) {
                                _tmpPreviewsList = new ArrayList<PreviewEntity>();
                            }
                            _item_1 = new ItemWithVersions(_tmpItem,_tmpPreviewsList);
                            _result.add(_item_1);
                        }
                        __db.setTransactionSuccessful();
                        return _result;
                    } finally {
                        _cursor.close();
                    }
                } finally {
                    __db.endTransaction();
                }
            }
        });
    }

    /**
     * Blocking form of queryObservedItemsByIds: the same IN list, bindings and name order, run
     * once on the calling thread.
     */
    @Override
    protected List<ItemWithVersions> queryItemsByIds(final List<String> ids) {
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("SELECT * FROM items WHERE id IN ( ");
        final int _inputSize = ids.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(" ) ORDER BY name COLLATE LOCALIZED");
        final String _sql = _stringBuilder.toString();
        final int _argCount = 0 + _inputSize;
        // The pooled query is sized to the number of ids and released in the finally block after
        // the cursor closes.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        for (String _item : ids) {
            if (_item == null) {
                _statement.bindNull(_argIndex);
            } else {
                _statement.bindString(_argIndex, _item);
            }
            _argIndex ++;
        }
        // The guard runs after binding but before any transaction starts, so a rejected call
        // leaves the database untouched.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            final Cursor _cursor = DBUtil.query(__db, _statement, true);
            try {
                final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                final int _cursorIndexOfParentId = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_id");
                final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                final int _cursorIndexOfIsDir = CursorUtil.getColumnIndexOrThrow(_cursor, "is_dir");
                final int _cursorIndexOfModificationDate = CursorUtil.getColumnIndexOrThrow(_cursor, "modification_date");
                final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
                final int _cursorIndexOfContentType = CursorUtil.getColumnIndexOrThrow(_cursor, "content_type");
                final int _cursorIndexOfItem = CursorUtil.getColumnIndexOrThrow(_cursor, "item");
                final int _cursorIndexOfSyncState = CursorUtil.getColumnIndexOrThrow(_cursor, "sync_state");
                final int _cursorIndexOfIsFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "is_favorite");
                final ArrayMap<String, ArrayList<PreviewEntity>> _collectionPreviewList = new ArrayMap<String, ArrayList<PreviewEntity>>();
                while (_cursor.moveToNext()) {
                    if (!_cursor.isNull(_cursorIndexOfId)) {
                        final String _key = _cursor.getString(_cursorIndexOfId);
                        if (_collectionPreviewList.get(_key) == null) {
                            _collectionPreviewList.put(_key, new ArrayList<PreviewEntity>());
                        }
                    }
                }
                _cursor.moveToPosition(-1);
                __fetchRelationshipincomIxlalorPreviewPreviewEntityAscomIxlalorMobileItemsPreviewEntity(_collectionPreviewList);
                final List<ItemWithVersions> _result = new ArrayList<ItemWithVersions>(_cursor.getCount());
                while (_cursor.moveToNext()) {
                    final ItemWithVersions _item_1;
                    final ItemEntity _tmpItem;
                    if (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfParentId) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfIsDir) && _cursor.isNull(_cursorIndexOfModificationDate) && _cursor.isNull(_cursorIndexOfSize) && _cursor.isNull(_cursorIndexOfContentType) && _cursor.isNull(_cursorIndexOfItem) && _cursor.isNull(_cursorIndexOfSyncState) && _cursor.isNull(_cursorIndexOfIsFavorite)) {
                        _tmpItem = null;
                    } else {
                        final String _tmpId;
                        _tmpId = _cursor.getString(_cursorIndexOfId);
                        final String _tmpParentId;
                        _tmpParentId = _cursor.getString(_cursorIndexOfParentId);
                        final String _tmpName;
                        _tmpName = _cursor.getString(_cursorIndexOfName);
                        final boolean _tmpIsDir;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfIsDir);
                        _tmpIsDir = _tmp != 0;
                        final org.threeten.bp.Instant _tmpModificationDate;
                        _tmpModificationDate = ItemConverters.parseInstant(_cursor.getString(_cursorIndexOfModificationDate));
                        final long _tmpSize;
                        _tmpSize = _cursor.getLong(_cursorIndexOfSize);
                        final String _tmpContentType;
                        _tmpContentType = _cursor.getString(_cursorIndexOfContentType);
                        final Item _tmpItem_1;
                        final byte[] _tmp_1;
                        _tmp_1 = _cursor.getBlob(_cursorIndexOfItem);
                        _tmpItem_1 = ItemConverters.deserializeItem(_tmp_1);
                        final int _tmpSyncState;
                        _tmpSyncState = _cursor.getInt(_cursorIndexOfSyncState);
                        final boolean _tmpIsFavorite;
                        final int _tmp_2;
                        _tmp_2 = _cursor.getInt(_cursorIndexOfIsFavorite);
                        _tmpIsFavorite = _tmp_2 != 0;
                        _tmpItem = new ItemEntity(_tmpId,_tmpParentId,_tmpName,_tmpIsDir,_tmpModificationDate,_tmpSize,_tmpContentType,_tmpItem_1,_tmpSyncState,_tmpIsFavorite);
                    }
                    ArrayList<PreviewEntity> _tmpPreviewsList = null;
                    if (!_cursor.isNull(_cursorIndexOfId)) {
                        final String _key_1 = _cursor.getString(_cursorIndexOfId);
                        _tmpPreviewsList = _collectionPreviewList.get(_key_1);
                    }
                    if (_tmpPreviewsList == null) {
                        _tmpPreviewsList = new ArrayList<PreviewEntity>();
                    }
                    _item_1 = new ItemWithVersions(_tmpItem,_tmpPreviewsList);
                    _result.add(_item_1);
                }
                __db.setTransactionSuccessful();
                return _result;
            } finally {
                _cursor.close();
                _statement.release();
            }
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Observes items with exactly the given content type, folders first and then by name.
     */
    @Override
    public Flowable<List<ItemWithVersions>> observeItemsByContentType(final String contentType) {
        final String _sql = "SELECT * FROM items WHERE content_type = ? ORDER BY is_dir DESC, name COLLATE LOCALIZED";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // A null contentType binds NULL, and content_type = NULL is never true in SQL, so the
        // result is an empty list rather than the rows that have no content type.
        if (contentType == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, contentType);
        }
        // Emits again after any change to items or previews, even when no row of this content type
        // changed.
        return RxRoom.createFlowable(__db, true, new String[]{"previews","items"}, new Callable<List<ItemWithVersions>>() {
            @Override
            protected void finalize() {
                _statement.release();
            }
            @Override
            public List<ItemWithVersions> call() throws Exception {
                __db.beginTransaction();
                try {
                    final Cursor _cursor = DBUtil.query(__db, _statement, true);
                    try {
                        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                        final int _cursorIndexOfParentId = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_id");
                        final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                        final int _cursorIndexOfIsDir = CursorUtil.getColumnIndexOrThrow(_cursor, "is_dir");
                        final int _cursorIndexOfModificationDate = CursorUtil.getColumnIndexOrThrow(_cursor, "modification_date");
                        final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
                        final int _cursorIndexOfContentType = CursorUtil.getColumnIndexOrThrow(_cursor, "content_type");
                        final int _cursorIndexOfItem = CursorUtil.getColumnIndexOrThrow(_cursor, "item");
                        final int _cursorIndexOfSyncState = CursorUtil.getColumnIndexOrThrow(_cursor, "sync_state");
                        final int _cursorIndexOfIsFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "is_favorite");
                        final ArrayMap<String, ArrayList<PreviewEntity>> _collectionPreviewList = new ArrayMap<String, ArrayList<PreviewEntity>>();
                        while (_cursor.moveToNext()) {
                            if (!_cursor.isNull(_cursorIndexOfId)) {
                                final String _key = _cursor.getString(_cursorIndexOfId);
                                if (_collectionPreviewList.get(_key) == null) {
                                    _collectionPreviewList.put(_key, new ArrayList<PreviewEntity>());
                                }
                            }
                        }
                        _cursor.moveToPosition(-1);
                        __fetchRelationshipincomIxlalorPreviewPreviewEntityAscomIxlalorMobileItemsPreviewEntity(_collectionPreviewList);
                        final List<ItemWithVersions> _result = new ArrayList<ItemWithVersions>(_cursor.getCount());
                        while (_cursor.moveToNext()) {
                            final ItemWithVersions _item;
                            final ItemEntity _tmpItem;
                            if (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfParentId) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfIsDir) && _cursor.isNull(_cursorIndexOfModificationDate) && _cursor.isNull(_cursorIndexOfSize) && _cursor.isNull(_cursorIndexOfContentType) && _cursor.isNull(_cursorIndexOfItem) && _cursor.isNull(_cursorIndexOfSyncState) && _cursor.isNull(_cursorIndexOfIsFavorite)) {
                                _tmpItem = null;
                            } else {
                                final String _tmpId;
                                _tmpId = _cursor.getString(_cursorIndexOfId);
                                final String _tmpParentId;
                                _tmpParentId = _cursor.getString(_cursorIndexOfParentId);
                                final String _tmpName;
                                _tmpName = _cursor.getString(_cursorIndexOfName);
                                final boolean _tmpIsDir;
                                final int _tmp;
                                _tmp = _cursor.getInt(_cursorIndexOfIsDir);
                                _tmpIsDir = _tmp != 0;
                                final org.threeten.bp.Instant _tmpModificationDate;
                                _tmpModificationDate = ItemConverters.parseInstant(_cursor.getString(_cursorIndexOfModificationDate));
                                final long _tmpSize;
                                _tmpSize = _cursor.getLong(_cursorIndexOfSize);
                                final String _tmpContentType;
                                _tmpContentType = _cursor.getString(_cursorIndexOfContentType);
                                final Item _tmpItem_1;
                                final byte[] _tmp_1;
                                _tmp_1 = _cursor.getBlob(_cursorIndexOfItem);
                                _tmpItem_1 = ItemConverters.deserializeItem(_tmp_1);
                                final int _tmpSyncState;
                                _tmpSyncState = _cursor.getInt(_cursorIndexOfSyncState);
                                final boolean _tmpIsFavorite;
                                final int _tmp_2;
                                _tmp_2 = _cursor.getInt(_cursorIndexOfIsFavorite);
                                _tmpIsFavorite = _tmp_2 != 0;
                                _tmpItem = new ItemEntity(_tmpId,_tmpParentId,_tmpName,_tmpIsDir,_tmpModificationDate,_tmpSize,_tmpContentType,_tmpItem_1,_tmpSyncState,_tmpIsFavorite);
                            }
                            ArrayList<PreviewEntity> _tmpPreviewsList = null;
                            if (!_cursor.isNull(_cursorIndexOfId)) {
                                final String _key_1 = _cursor.getString(_cursorIndexOfId);
                                _tmpPreviewsList = _collectionPreviewList.get(_key_1);
                            }
                            if (_tmpPreviewsList == null) {
                                _tmpPreviewsList = new ArrayList<PreviewEntity>();
                            }
                            _item = new ItemWithVersions(_tmpItem,_tmpPreviewsList);
                            _result.add(_item);
                        }
                        __db.setTransactionSuccessful();
                        return _result;
                    } finally {
                        _cursor.close();
                    }
                } finally {
                    __db.endTransaction();
                }
            }
        });
    }

    /**
     * Blocking form of observeItemsByContentType, with the same null behaviour: a null type yields
     * an empty list.
     */
    @Override
    public List<ItemWithVersions> getItemsByContentType(final String contentType) {
        final String _sql = "SELECT * FROM items WHERE content_type = ? ORDER BY is_dir DESC, name COLLATE LOCALIZED";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (contentType == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, contentType);
        }
        // Binding is done before the guard, so the guard only prevents the transaction and the
        // query.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            final Cursor _cursor = DBUtil.query(__db, _statement, true);
            try {
                final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                final int _cursorIndexOfParentId = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_id");
                final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                final int _cursorIndexOfIsDir = CursorUtil.getColumnIndexOrThrow(_cursor, "is_dir");
                final int _cursorIndexOfModificationDate = CursorUtil.getColumnIndexOrThrow(_cursor, "modification_date");
                final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
                final int _cursorIndexOfContentType = CursorUtil.getColumnIndexOrThrow(_cursor, "content_type");
                final int _cursorIndexOfItem = CursorUtil.getColumnIndexOrThrow(_cursor, "item");
                final int _cursorIndexOfSyncState = CursorUtil.getColumnIndexOrThrow(_cursor, "sync_state");
                final int _cursorIndexOfIsFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "is_favorite");
                final ArrayMap<String, ArrayList<PreviewEntity>> _collectionPreviewList = new ArrayMap<String, ArrayList<PreviewEntity>>();
                while (_cursor.moveToNext()) {
                    if (!_cursor.isNull(_cursorIndexOfId)) {
                        final String _key = _cursor.getString(_cursorIndexOfId);
                        if (_collectionPreviewList.get(_key) == null) {
                            _collectionPreviewList.put(_key, new ArrayList<PreviewEntity>());
                        }
                    }
                }
                _cursor.moveToPosition(-1);
                __fetchRelationshipincomIxlalorPreviewPreviewEntityAscomIxlalorMobileItemsPreviewEntity(_collectionPreviewList);
                final List<ItemWithVersions> _result = new ArrayList<ItemWithVersions>(_cursor.getCount());
                while (_cursor.moveToNext()) {
                    final ItemWithVersions _item;
                    final ItemEntity _tmpItem;
                    if (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfParentId) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfIsDir) && _cursor.isNull(_cursorIndexOfModificationDate) && _cursor.isNull(_cursorIndexOfSize) && _cursor.isNull(_cursorIndexOfContentType) && _cursor.isNull(_cursorIndexOfItem) && _cursor.isNull(_cursorIndexOfSyncState) && _cursor.isNull(_cursorIndexOfIsFavorite)) {
                        _tmpItem = null;
                    } else {
                        final String _tmpId;
                        _tmpId = _cursor.getString(_cursorIndexOfId);
                        final String _tmpParentId;
                        _tmpParentId = _cursor.getString(_cursorIndexOfParentId);
                        final String _tmpName;
                        _tmpName = _cursor.getString(_cursorIndexOfName);
                        final boolean _tmpIsDir;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfIsDir);
                        _tmpIsDir = _tmp != 0;
                        final org.threeten.bp.Instant _tmpModificationDate;
                        _tmpModificationDate = ItemConverters.parseInstant(_cursor.getString(_cursorIndexOfModificationDate));
                        final long _tmpSize;
                        _tmpSize = _cursor.getLong(_cursorIndexOfSize);
                        final String _tmpContentType;
                        _tmpContentType = _cursor.getString(_cursorIndexOfContentType);
                        final Item _tmpItem_1;
                        final byte[] _tmp_1;
                        _tmp_1 = _cursor.getBlob(_cursorIndexOfItem);
                        _tmpItem_1 = ItemConverters.deserializeItem(_tmp_1);
                        final int _tmpSyncState;
                        _tmpSyncState = _cursor.getInt(_cursorIndexOfSyncState);
                        final boolean _tmpIsFavorite;
                        final int _tmp_2;
                        _tmp_2 = _cursor.getInt(_cursorIndexOfIsFavorite);
                        _tmpIsFavorite = _tmp_2 != 0;
                        _tmpItem = new ItemEntity(_tmpId,_tmpParentId,_tmpName,_tmpIsDir,_tmpModificationDate,_tmpSize,_tmpContentType,_tmpItem_1,_tmpSyncState,_tmpIsFavorite);
                    }
                    ArrayList<PreviewEntity> _tmpPreviewsList = null;
                    if (!_cursor.isNull(_cursorIndexOfId)) {
                        final String _key_1 = _cursor.getString(_cursorIndexOfId);
                        _tmpPreviewsList = _collectionPreviewList.get(_key_1);
                    }
                    if (_tmpPreviewsList == null) {
                        _tmpPreviewsList = new ArrayList<PreviewEntity>();
                    }
                    _item = new ItemWithVersions(_tmpItem,_tmpPreviewsList);
                    _result.add(_item);
                }
                __db.setTransactionSuccessful();
                return _result;
            } finally {
                _cursor.close();
                _statement.release();
            }
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Observes the direct children of one folder whose content type begins with audio/, image/ or
     * video/, sorted by name alone, so folders without such a type are left out.
     */
    @Override
    public Flowable<List<ItemWithVersions>> observeMediaChildren(final String parentId) {
        // LIKE with a trailing % is a prefix match, and SQLite's LIKE ignores ASCII case by
        // default, so "Image/png" matches too. Rows whose content_type is NULL never match.
        final String _sql = "SELECT * FROM items WHERE parent_id = ? AND (content_type LIKE 'audio/%' OR content_type LIKE 'image/%' OR content_type LIKE 'video/%') ORDER BY name COLLATE LOCALIZED";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // A null parentId binds NULL, and parent_id = NULL matches nothing, so items at the top
        // level cannot be listed through this method.
        if (parentId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, parentId);
        }
        return RxRoom.createFlowable(__db, true, new String[]{"previews","items"}, new Callable<List<ItemWithVersions>>() {
            @Override
            protected void finalize() {
                _statement.release();
            }
            @Override
            public List<ItemWithVersions> call() throws Exception {
                __db.beginTransaction();
                try {
                    final Cursor _cursor = DBUtil.query(__db, _statement, true);
                    try {
                        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                        final int _cursorIndexOfParentId = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_id");
                        final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                        final int _cursorIndexOfIsDir = CursorUtil.getColumnIndexOrThrow(_cursor, "is_dir");
                        final int _cursorIndexOfModificationDate = CursorUtil.getColumnIndexOrThrow(_cursor, "modification_date");
                        final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
                        final int _cursorIndexOfContentType = CursorUtil.getColumnIndexOrThrow(_cursor, "content_type");
                        final int _cursorIndexOfItem = CursorUtil.getColumnIndexOrThrow(_cursor, "item");
                        final int _cursorIndexOfSyncState = CursorUtil.getColumnIndexOrThrow(_cursor, "sync_state");
                        final int _cursorIndexOfIsFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "is_favorite");
                        final ArrayMap<String, ArrayList<PreviewEntity>> _collectionPreviewList = new ArrayMap<String, ArrayList<PreviewEntity>>();
                        while (_cursor.moveToNext()) {
                            if (!_cursor.isNull(_cursorIndexOfId)) {
                                final String _key = _cursor.getString(_cursorIndexOfId);
                                if (_collectionPreviewList.get(_key) == null) {
                                    _collectionPreviewList.put(_key, new ArrayList<PreviewEntity>());
                                }
                            }
                        }
                        _cursor.moveToPosition(-1);
                        __fetchRelationshipincomIxlalorPreviewPreviewEntityAscomIxlalorMobileItemsPreviewEntity(_collectionPreviewList);
                        final List<ItemWithVersions> _result = new ArrayList<ItemWithVersions>(_cursor.getCount());
                        while (_cursor.moveToNext()) {
                            final ItemWithVersions _item;
                            final ItemEntity _tmpItem;
                            if (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfParentId) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfIsDir) && _cursor.isNull(_cursorIndexOfModificationDate) && _cursor.isNull(_cursorIndexOfSize) && _cursor.isNull(_cursorIndexOfContentType) && _cursor.isNull(_cursorIndexOfItem) && _cursor.isNull(_cursorIndexOfSyncState) && _cursor.isNull(_cursorIndexOfIsFavorite)) {
                                _tmpItem = null;
                            } else {
                                final String _tmpId;
                                _tmpId = _cursor.getString(_cursorIndexOfId);
                                final String _tmpParentId;
                                _tmpParentId = _cursor.getString(_cursorIndexOfParentId);
                                final String _tmpName;
                                _tmpName = _cursor.getString(_cursorIndexOfName);
                                final boolean _tmpIsDir;
                                final int _tmp;
                                _tmp = _cursor.getInt(_cursorIndexOfIsDir);
                                _tmpIsDir = _tmp != 0;
                                final org.threeten.bp.Instant _tmpModificationDate;
                                _tmpModificationDate = ItemConverters.parseInstant(_cursor.getString(_cursorIndexOfModificationDate));
                                final long _tmpSize;
                                _tmpSize = _cursor.getLong(_cursorIndexOfSize);
                                final String _tmpContentType;
                                _tmpContentType = _cursor.getString(_cursorIndexOfContentType);
                                final Item _tmpItem_1;
                                final byte[] _tmp_1;
                                _tmp_1 = _cursor.getBlob(_cursorIndexOfItem);
                                _tmpItem_1 = ItemConverters.deserializeItem(_tmp_1);
                                final int _tmpSyncState;
                                _tmpSyncState = _cursor.getInt(_cursorIndexOfSyncState);
                                final boolean _tmpIsFavorite;
                                final int _tmp_2;
                                _tmp_2 = _cursor.getInt(_cursorIndexOfIsFavorite);
                                _tmpIsFavorite = _tmp_2 != 0;
                                _tmpItem = new ItemEntity(_tmpId,_tmpParentId,_tmpName,_tmpIsDir,_tmpModificationDate,_tmpSize,_tmpContentType,_tmpItem_1,_tmpSyncState,_tmpIsFavorite);
                            }
                            ArrayList<PreviewEntity> _tmpPreviewsList = null;
                            if (!_cursor.isNull(_cursorIndexOfId)) {
                                final String _key_1 = _cursor.getString(_cursorIndexOfId);
                                _tmpPreviewsList = _collectionPreviewList.get(_key_1);
                            }
                            if (_tmpPreviewsList == null) {
                                _tmpPreviewsList = new ArrayList<PreviewEntity>();
                            }
                            _item = new ItemWithVersions(_tmpItem,_tmpPreviewsList);
                            _result.add(_item);
                        }
                        __db.setTransactionSuccessful();
                        return _result;
                    } finally {
                        _cursor.close();
                    }
                } finally {
                    __db.endTransaction();
                }
            }
        });
    }

    /**
     * Sets and clears bits on the ancestors of each given id, not on the ids themselves, in one
     * statement and transaction. Only ancestors whose lowest sync_state bit is set are changed.
     */
    @Override
    protected void updateParentsSyncStateByIds(final List<String> ids, final int bitsToSet,
            final int bitsToClear) {
        __db.assertNotSuspendingTransaction();
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("WITH RECURSIVE updateParentsSyncState(x) AS (");
        _stringBuilder.append("\n");
        // The seed is the parent_id of every given id. Each recursive step adds the parent of an
        // id already in the set, so the set climbs to the top of every chain. Example: ids f and
        // g, with f in S in A and g in A, give the seed S and A, then A's parent; S and A are
        // updated.
        _stringBuilder.append("\t\tSELECT DISTINCT parent_id FROM items WHERE id IN (");
        final int _inputSize = ids.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        _stringBuilder.append("\n");
        _stringBuilder.append("\t\tUNION");
        _stringBuilder.append("\n");
        // UNION drops repeats between steps, so shared ancestors are visited once and a loop in
        // the parent links still ends.
        _stringBuilder.append("\t\tSELECT DISTINCT parent_id FROM items, updateParentsSyncState WHERE id = x");
        _stringBuilder.append("\n");
        _stringBuilder.append("\t\t)");
        _stringBuilder.append("\n");
        // Sets first and then clears: (sync_state | set) & ~clear, so a bit in both masks ends up
        // cleared. Example: a row at 1 with set 6 and clear 2 gives (1 | 6) = 7, then 7 & ~2 = 5.
        _stringBuilder.append("\t\tUPDATE items SET sync_state = ((sync_state | ");
        _stringBuilder.append("?");
        _stringBuilder.append(") & ~");
        _stringBuilder.append("?");
        // The lowest-bit test reads the value before this update, so a row whose lowest bit is
        // cleared by bitsToClear is still updated in this same statement.
        _stringBuilder.append(") WHERE sync_state & 1 = 1 AND id in updateParentsSyncState");
        final String _sql = _stringBuilder.toString();
        // Compiled anew on every call because the number of placeholders depends on ids.size();
        // the statement is neither pooled nor shared.
        final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
        int _argIndex = 1;
        for (String _item : ids) {
            if (_item == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindString(_argIndex, _item);
            }
            _argIndex ++;
        }
        // The id placeholders come first in the SQL text, so the ids take positions 1 to n and the
        // masks n + 1 and n + 2. Example: two ids go to 1 and 2, bitsToSet to 3 and bitsToClear to
        // 4.
        _argIndex = 1 + _inputSize;
        _stmt.bindLong(_argIndex, bitsToSet);
        _argIndex = 2 + _inputSize;
        _stmt.bindLong(_argIndex, bitsToClear);
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Applies (sync_state | bitsToSet) & ~bitsToClear to exactly the listed rows, with no
     * lowest-bit test and no recursion.
     */
    @Override
    protected void updateSyncStateByIds(final List<String> ids, final int bitsToSet,
            final int bitsToClear) {
        __db.assertNotSuspendingTransaction();
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("UPDATE items SET sync_state = ((sync_state | ");
        _stringBuilder.append("?");
        _stringBuilder.append(") & ~");
        _stringBuilder.append("?");
        // The masks come before the IN list in the SQL text, which decides the binding order used
        // below.
        _stringBuilder.append(") WHERE id IN (");
        final int _inputSize = ids.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
        // Because the masks lead the text, they take positions 1 and 2 and the ids start at 3; ids
        // a and b go to 3 and 4. The recursive variants bind in the opposite order, so the two
        // layouts must not be mixed.
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, bitsToSet);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, bitsToClear);
        _argIndex = 3;
        for (String _item : ids) {
            if (_item == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindString(_argIndex, _item);
            }
            _argIndex ++;
        }
        __db.beginTransaction();
        try {
            // Rows whose ids are not in the table are skipped, and an empty list updates nothing.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Updates every descendant of the given ids with the same set-then-clear formula, in one
     * statement and transaction.
     */
    @Override
    protected void updateChildrenSyncStateByIds(final List<String> ids, final int bitsToSet,
            final int bitsToClear) {
        __db.assertNotSuspendingTransaction();
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        // The seed is every direct child of the given ids, files included. Each recursive step
        // adds every child of a row already in the set. So the given ids themselves are not
        // updated, but all their descendants are. Example: for folder A holding file f and
        // subfolder S with file g, the update touches f, S and g.
        _stringBuilder.append("WITH RECURSIVE updateChildrenSyncState(x) AS (");
        _stringBuilder.append("\n");
        _stringBuilder.append("\t\tSELECT id FROM items WHERE parent_id IN (");
        final int _inputSize = ids.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        _stringBuilder.append("\n");
        _stringBuilder.append("\t\tUNION");
        _stringBuilder.append("\n");
        _stringBuilder.append("\t\tSELECT id FROM items, updateChildrenSyncState WHERE parent_id = x");
        _stringBuilder.append("\n");
        _stringBuilder.append("\t\t)");
        _stringBuilder.append("\n");
        _stringBuilder.append("\t\tUPDATE items SET sync_state = ((sync_state | ");
        _stringBuilder.append("?");
        _stringBuilder.append(") & ~");
        _stringBuilder.append("?");
        // Unlike the upward walk, there is no sync_state & 1 test, so every descendant gets the
        // change whatever its current lowest bit.
        _stringBuilder.append(") WHERE id in updateChildrenSyncState");
        final String _sql = _stringBuilder.toString();
        final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
        int _argIndex = 1;
        for (String _item : ids) {
            if (_item == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindString(_argIndex, _item);
            }
            _argIndex ++;
        }
        // The ids lead the text here as in the upward walk, so the masks take positions n + 1 and
        // n + 2.
        _argIndex = 1 + _inputSize;
        _stmt.bindLong(_argIndex, bitsToSet);
        _argIndex = 2 + _inputSize;
        _stmt.bindLong(_argIndex, bitsToClear);
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Observes the topmost pending items: rows with the lowest sync_state bit set whose parent is
     * NULL, absent, or lacks that bit. Example: A, S inside A, and f inside S all at 1 return only
     * A; once A drops to 0, S is returned instead.
     */
    @Override
    public Flowable<List<ItemWithVersions>> observePendingRoots() {
        // The subquery lists every id whose lowest bit is set; a row is kept when its parent_id is
        // not among them, so a row whose parent row does not exist is also returned.
        final String _sql = "SELECT * FROM items WHERE sync_state & 1 > 0 AND (parent_id IS NULL OR parent_id NOT IN (SELECT parent.id FROM items AS parent WHERE (parent.sync_state & 1) > 0)) ORDER BY is_dir DESC, name COLLATE LOCALIZED";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        return RxRoom.createFlowable(__db, true, new String[]{"previews","items"}, new Callable<List<ItemWithVersions>>() {
            @Override
            protected void finalize() {
                _statement.release();
            }
            @Override
            public List<ItemWithVersions> call() throws Exception {
                __db.beginTransaction();
                try {
                    // Each emission sees one consistent snapshot of items and their previews,
                    // taken inside the transaction.
                    final Cursor _cursor = DBUtil.query(__db, _statement, true);
                    try {
                        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                        final int _cursorIndexOfParentId = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_id");
                        final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                        final int _cursorIndexOfIsDir = CursorUtil.getColumnIndexOrThrow(_cursor, "is_dir");
                        final int _cursorIndexOfModificationDate = CursorUtil.getColumnIndexOrThrow(_cursor, "modification_date");
                        final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
                        final int _cursorIndexOfContentType = CursorUtil.getColumnIndexOrThrow(_cursor, "content_type");
                        final int _cursorIndexOfItem = CursorUtil.getColumnIndexOrThrow(_cursor, "item");
                        final int _cursorIndexOfSyncState = CursorUtil.getColumnIndexOrThrow(_cursor, "sync_state");
                        final int _cursorIndexOfIsFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "is_favorite");
                        final ArrayMap<String, ArrayList<PreviewEntity>> _collectionPreviewList = new ArrayMap<String, ArrayList<PreviewEntity>>();
                        while (_cursor.moveToNext()) {
                            if (!_cursor.isNull(_cursorIndexOfId)) {
                                final String _key = _cursor.getString(_cursorIndexOfId);
                                if (_collectionPreviewList.get(_key) == null) {
                                    _collectionPreviewList.put(_key, new ArrayList<PreviewEntity>());
                                }
                            }
                        }
                        _cursor.moveToPosition(-1);
                        __fetchRelationshipincomIxlalorPreviewPreviewEntityAscomIxlalorMobileItemsPreviewEntity(_collectionPreviewList);
                        final List<ItemWithVersions> _result = new ArrayList<ItemWithVersions>(_cursor.getCount());
                        while (_cursor.moveToNext()) {
                            final ItemWithVersions _item;
                            final ItemEntity _tmpItem;
                            if (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfParentId) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfIsDir) && _cursor.isNull(_cursorIndexOfModificationDate) && _cursor.isNull(_cursorIndexOfSize) && _cursor.isNull(_cursorIndexOfContentType) && _cursor.isNull(_cursorIndexOfItem) && _cursor.isNull(_cursorIndexOfSyncState) && _cursor.isNull(_cursorIndexOfIsFavorite)) {
                                _tmpItem = null;
                            } else {
                                final String _tmpId;
                                _tmpId = _cursor.getString(_cursorIndexOfId);
                                final String _tmpParentId;
                                _tmpParentId = _cursor.getString(_cursorIndexOfParentId);
                                final String _tmpName;
                                _tmpName = _cursor.getString(_cursorIndexOfName);
                                final boolean _tmpIsDir;
                                final int _tmp;
                                _tmp = _cursor.getInt(_cursorIndexOfIsDir);
                                _tmpIsDir = _tmp != 0;
                                final org.threeten.bp.Instant _tmpModificationDate;
                                _tmpModificationDate = ItemConverters.parseInstant(_cursor.getString(_cursorIndexOfModificationDate));
                                final long _tmpSize;
                                _tmpSize = _cursor.getLong(_cursorIndexOfSize);
                                final String _tmpContentType;
                                _tmpContentType = _cursor.getString(_cursorIndexOfContentType);
                                final Item _tmpItem_1;
                                final byte[] _tmp_1;
                                _tmp_1 = _cursor.getBlob(_cursorIndexOfItem);
                                _tmpItem_1 = ItemConverters.deserializeItem(_tmp_1);
                                final int _tmpSyncState;
                                _tmpSyncState = _cursor.getInt(_cursorIndexOfSyncState);
                                final boolean _tmpIsFavorite;
                                final int _tmp_2;
                                _tmp_2 = _cursor.getInt(_cursorIndexOfIsFavorite);
                                _tmpIsFavorite = _tmp_2 != 0;
                                _tmpItem = new ItemEntity(_tmpId,_tmpParentId,_tmpName,_tmpIsDir,_tmpModificationDate,_tmpSize,_tmpContentType,_tmpItem_1,_tmpSyncState,_tmpIsFavorite);
                            }
                            ArrayList<PreviewEntity> _tmpPreviewsList = null;
                            if (!_cursor.isNull(_cursorIndexOfId)) {
                                final String _key_1 = _cursor.getString(_cursorIndexOfId);
                                _tmpPreviewsList = _collectionPreviewList.get(_key_1);
                            }
                            if (_tmpPreviewsList == null) {
                                _tmpPreviewsList = new ArrayList<PreviewEntity>();
                            }
                            _item = new ItemWithVersions(_tmpItem,_tmpPreviewsList);
                            _result.add(_item);
                        }
                        __db.setTransactionSuccessful();
                        return _result;
                    } finally {
                        _cursor.close();
                    }
                } finally {
                    __db.endTransaction();
                }
            }
        });
    }

    /**
     * Blocking form of observePendingRoots: the same filter and ordering, run once on the calling
     * thread.
     */
    @Override
    public List<ItemWithVersions> getPendingRootItems() {
        final String _sql = "SELECT * FROM items WHERE sync_state & 1 > 0 AND (parent_id IS NULL OR parent_id NOT IN (SELECT parent.id FROM items AS parent WHERE (parent.sync_state & 1) > 0)) ORDER BY is_dir DESC, name COLLATE LOCALIZED";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // Guard before the transaction, as in the other blocking readers.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            final Cursor _cursor = DBUtil.query(__db, _statement, true);
            try {
                final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                final int _cursorIndexOfParentId = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_id");
                final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                final int _cursorIndexOfIsDir = CursorUtil.getColumnIndexOrThrow(_cursor, "is_dir");
                final int _cursorIndexOfModificationDate = CursorUtil.getColumnIndexOrThrow(_cursor, "modification_date");
                final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
                final int _cursorIndexOfContentType = CursorUtil.getColumnIndexOrThrow(_cursor, "content_type");
                final int _cursorIndexOfItem = CursorUtil.getColumnIndexOrThrow(_cursor, "item");
                final int _cursorIndexOfSyncState = CursorUtil.getColumnIndexOrThrow(_cursor, "sync_state");
                final int _cursorIndexOfIsFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "is_favorite");
                final ArrayMap<String, ArrayList<PreviewEntity>> _collectionPreviewList = new ArrayMap<String, ArrayList<PreviewEntity>>();
                while (_cursor.moveToNext()) {
                    if (!_cursor.isNull(_cursorIndexOfId)) {
                        final String _key = _cursor.getString(_cursorIndexOfId);
                        if (_collectionPreviewList.get(_key) == null) {
                            _collectionPreviewList.put(_key, new ArrayList<PreviewEntity>());
                        }
                    }
                }
                _cursor.moveToPosition(-1);
                __fetchRelationshipincomIxlalorPreviewPreviewEntityAscomIxlalorMobileItemsPreviewEntity(_collectionPreviewList);
                final List<ItemWithVersions> _result = new ArrayList<ItemWithVersions>(_cursor.getCount());
                while (_cursor.moveToNext()) {
                    final ItemWithVersions _item;
                    final ItemEntity _tmpItem;
                    if (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfParentId) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfIsDir) && _cursor.isNull(_cursorIndexOfModificationDate) && _cursor.isNull(_cursorIndexOfSize) && _cursor.isNull(_cursorIndexOfContentType) && _cursor.isNull(_cursorIndexOfItem) && _cursor.isNull(_cursorIndexOfSyncState) && _cursor.isNull(_cursorIndexOfIsFavorite)) {
                        _tmpItem = null;
                    } else {
                        final String _tmpId;
                        _tmpId = _cursor.getString(_cursorIndexOfId);
                        final String _tmpParentId;
                        _tmpParentId = _cursor.getString(_cursorIndexOfParentId);
                        final String _tmpName;
                        _tmpName = _cursor.getString(_cursorIndexOfName);
                        final boolean _tmpIsDir;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfIsDir);
                        _tmpIsDir = _tmp != 0;
                        final org.threeten.bp.Instant _tmpModificationDate;
                        _tmpModificationDate = ItemConverters.parseInstant(_cursor.getString(_cursorIndexOfModificationDate));
                        final long _tmpSize;
                        _tmpSize = _cursor.getLong(_cursorIndexOfSize);
                        final String _tmpContentType;
                        _tmpContentType = _cursor.getString(_cursorIndexOfContentType);
                        final Item _tmpItem_1;
                        final byte[] _tmp_1;
                        _tmp_1 = _cursor.getBlob(_cursorIndexOfItem);
                        _tmpItem_1 = ItemConverters.deserializeItem(_tmp_1);
                        final int _tmpSyncState;
                        _tmpSyncState = _cursor.getInt(_cursorIndexOfSyncState);
                        final boolean _tmpIsFavorite;
                        final int _tmp_2;
                        _tmp_2 = _cursor.getInt(_cursorIndexOfIsFavorite);
                        _tmpIsFavorite = _tmp_2 != 0;
                        _tmpItem = new ItemEntity(_tmpId,_tmpParentId,_tmpName,_tmpIsDir,_tmpModificationDate,_tmpSize,_tmpContentType,_tmpItem_1,_tmpSyncState,_tmpIsFavorite);
                    }
                    ArrayList<PreviewEntity> _tmpPreviewsList = null;
                    if (!_cursor.isNull(_cursorIndexOfId)) {
                        final String _key_1 = _cursor.getString(_cursorIndexOfId);
                        _tmpPreviewsList = _collectionPreviewList.get(_key_1);
                    }
                    if (_tmpPreviewsList == null) {
                        _tmpPreviewsList = new ArrayList<PreviewEntity>();
                    }
                    _item = new ItemWithVersions(_tmpItem,_tmpPreviewsList);
                    _result.add(_item);
                }
                __db.setTransactionSuccessful();
                return _result;
            } finally {
                _cursor.close();
                _statement.release();
            }
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Observes favourite items, folders first and then by name.
     */
    @Override
    public Flowable<List<ItemWithVersions>> observeFavoriteItems() {
        // is_favorite = 1 matches only the stored value 1. Rows written through the adapters hold
        // only 0 or 1 in this column, so this test agrees with readers that treat any non-zero as
        // true.
        final String _sql = "SELECT * FROM items WHERE is_favorite = 1 ORDER BY is_dir DESC, name COLLATE LOCALIZED";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        return RxRoom.createFlowable(__db, true, new String[]{"previews","items"}, new Callable<List<ItemWithVersions>>() {
            @Override
            protected void finalize() {
                _statement.release();
            }
            @Override
            public List<ItemWithVersions> call() throws Exception {
                __db.beginTransaction();
                try {
                    final Cursor _cursor = DBUtil.query(__db, _statement, true);
                    try {
                        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                        final int _cursorIndexOfParentId = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_id");
                        final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                        final int _cursorIndexOfIsDir = CursorUtil.getColumnIndexOrThrow(_cursor, "is_dir");
                        final int _cursorIndexOfModificationDate = CursorUtil.getColumnIndexOrThrow(_cursor, "modification_date");
                        final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
                        final int _cursorIndexOfContentType = CursorUtil.getColumnIndexOrThrow(_cursor, "content_type");
                        final int _cursorIndexOfItem = CursorUtil.getColumnIndexOrThrow(_cursor, "item");
                        final int _cursorIndexOfSyncState = CursorUtil.getColumnIndexOrThrow(_cursor, "sync_state");
                        final int _cursorIndexOfIsFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "is_favorite");
                        final ArrayMap<String, ArrayList<PreviewEntity>> _collectionPreviewList = new ArrayMap<String, ArrayList<PreviewEntity>>();
                        while (_cursor.moveToNext()) {
                            if (!_cursor.isNull(_cursorIndexOfId)) {
                                final String _key = _cursor.getString(_cursorIndexOfId);
                                if (_collectionPreviewList.get(_key) == null) {
                                    _collectionPreviewList.put(_key, new ArrayList<PreviewEntity>());
                                }
                            }
                        }
                        _cursor.moveToPosition(-1);
                        __fetchRelationshipincomIxlalorPreviewPreviewEntityAscomIxlalorMobileItemsPreviewEntity(_collectionPreviewList);
                        final List<ItemWithVersions> _result = new ArrayList<ItemWithVersions>(_cursor.getCount());
                        while (_cursor.moveToNext()) {
                            final ItemWithVersions _item;
                            final ItemEntity _tmpItem;
                            if (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfParentId) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfIsDir) && _cursor.isNull(_cursorIndexOfModificationDate) && _cursor.isNull(_cursorIndexOfSize) && _cursor.isNull(_cursorIndexOfContentType) && _cursor.isNull(_cursorIndexOfItem) && _cursor.isNull(_cursorIndexOfSyncState) && _cursor.isNull(_cursorIndexOfIsFavorite)) {
                                _tmpItem = null;
                            } else {
                                final String _tmpId;
                                _tmpId = _cursor.getString(_cursorIndexOfId);
                                final String _tmpParentId;
                                _tmpParentId = _cursor.getString(_cursorIndexOfParentId);
                                final String _tmpName;
                                _tmpName = _cursor.getString(_cursorIndexOfName);
                                final boolean _tmpIsDir;
                                final int _tmp;
                                _tmp = _cursor.getInt(_cursorIndexOfIsDir);
                                _tmpIsDir = _tmp != 0;
                                final org.threeten.bp.Instant _tmpModificationDate;
                                _tmpModificationDate = ItemConverters.parseInstant(_cursor.getString(_cursorIndexOfModificationDate));
                                final long _tmpSize;
                                _tmpSize = _cursor.getLong(_cursorIndexOfSize);
                                final String _tmpContentType;
                                _tmpContentType = _cursor.getString(_cursorIndexOfContentType);
                                final Item _tmpItem_1;
                                final byte[] _tmp_1;
                                _tmp_1 = _cursor.getBlob(_cursorIndexOfItem);
                                _tmpItem_1 = ItemConverters.deserializeItem(_tmp_1);
                                final int _tmpSyncState;
                                _tmpSyncState = _cursor.getInt(_cursorIndexOfSyncState);
                                final boolean _tmpIsFavorite;
                                final int _tmp_2;
                                _tmp_2 = _cursor.getInt(_cursorIndexOfIsFavorite);
                                _tmpIsFavorite = _tmp_2 != 0;
                                _tmpItem = new ItemEntity(_tmpId,_tmpParentId,_tmpName,_tmpIsDir,_tmpModificationDate,_tmpSize,_tmpContentType,_tmpItem_1,_tmpSyncState,_tmpIsFavorite);
                            }
                            ArrayList<PreviewEntity> _tmpPreviewsList = null;
                            if (!_cursor.isNull(_cursorIndexOfId)) {
                                final String _key_1 = _cursor.getString(_cursorIndexOfId);
                                _tmpPreviewsList = _collectionPreviewList.get(_key_1);
                            }
                            if (_tmpPreviewsList == null) {
                                _tmpPreviewsList = new ArrayList<PreviewEntity>();
                            }
                            _item = new ItemWithVersions(_tmpItem,_tmpPreviewsList);
                            _result.add(_item);
                        }
                        __db.setTransactionSuccessful();
                        return _result;
                    } finally {
                        _cursor.close();
                    }
                } finally {
                    __db.endTransaction();
                }
            }
        });
    }

    /**
     * Blocking form of observeFavoriteItems with the same filter and order.
     */
    @Override
    public List<ItemWithVersions> getFavoriteItems() {
        final String _sql = "SELECT * FROM items WHERE is_favorite = 1 ORDER BY is_dir DESC, name COLLATE LOCALIZED";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            final Cursor _cursor = DBUtil.query(__db, _statement, true);
            try {
                final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                final int _cursorIndexOfParentId = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_id");
                final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                final int _cursorIndexOfIsDir = CursorUtil.getColumnIndexOrThrow(_cursor, "is_dir");
                final int _cursorIndexOfModificationDate = CursorUtil.getColumnIndexOrThrow(_cursor, "modification_date");
                final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
                final int _cursorIndexOfContentType = CursorUtil.getColumnIndexOrThrow(_cursor, "content_type");
                final int _cursorIndexOfItem = CursorUtil.getColumnIndexOrThrow(_cursor, "item");
                final int _cursorIndexOfSyncState = CursorUtil.getColumnIndexOrThrow(_cursor, "sync_state");
                final int _cursorIndexOfIsFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "is_favorite");
                final ArrayMap<String, ArrayList<PreviewEntity>> _collectionPreviewList = new ArrayMap<String, ArrayList<PreviewEntity>>();
                while (_cursor.moveToNext()) {
                    if (!_cursor.isNull(_cursorIndexOfId)) {
                        final String _key = _cursor.getString(_cursorIndexOfId);
                        if (_collectionPreviewList.get(_key) == null) {
                            _collectionPreviewList.put(_key, new ArrayList<PreviewEntity>());
                        }
                    }
                }
                _cursor.moveToPosition(-1);
                __fetchRelationshipincomIxlalorPreviewPreviewEntityAscomIxlalorMobileItemsPreviewEntity(_collectionPreviewList);
                final List<ItemWithVersions> _result = new ArrayList<ItemWithVersions>(_cursor.getCount());
                while (_cursor.moveToNext()) {
                    final ItemWithVersions _item;
                    final ItemEntity _tmpItem;
                    if (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfParentId) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfIsDir) && _cursor.isNull(_cursorIndexOfModificationDate) && _cursor.isNull(_cursorIndexOfSize) && _cursor.isNull(_cursorIndexOfContentType) && _cursor.isNull(_cursorIndexOfItem) && _cursor.isNull(_cursorIndexOfSyncState) && _cursor.isNull(_cursorIndexOfIsFavorite)) {
                        _tmpItem = null;
                    } else {
                        final String _tmpId;
                        _tmpId = _cursor.getString(_cursorIndexOfId);
                        final String _tmpParentId;
                        _tmpParentId = _cursor.getString(_cursorIndexOfParentId);
                        final String _tmpName;
                        _tmpName = _cursor.getString(_cursorIndexOfName);
                        final boolean _tmpIsDir;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfIsDir);
                        _tmpIsDir = _tmp != 0;
                        final org.threeten.bp.Instant _tmpModificationDate;
                        _tmpModificationDate = ItemConverters.parseInstant(_cursor.getString(_cursorIndexOfModificationDate));
                        final long _tmpSize;
                        _tmpSize = _cursor.getLong(_cursorIndexOfSize);
                        final String _tmpContentType;
                        _tmpContentType = _cursor.getString(_cursorIndexOfContentType);
                        final Item _tmpItem_1;
                        final byte[] _tmp_1;
                        _tmp_1 = _cursor.getBlob(_cursorIndexOfItem);
                        _tmpItem_1 = ItemConverters.deserializeItem(_tmp_1);
                        final int _tmpSyncState;
                        _tmpSyncState = _cursor.getInt(_cursorIndexOfSyncState);
                        final boolean _tmpIsFavorite;
                        final int _tmp_2;
                        _tmp_2 = _cursor.getInt(_cursorIndexOfIsFavorite);
                        _tmpIsFavorite = _tmp_2 != 0;
                        _tmpItem = new ItemEntity(_tmpId,_tmpParentId,_tmpName,_tmpIsDir,_tmpModificationDate,_tmpSize,_tmpContentType,_tmpItem_1,_tmpSyncState,_tmpIsFavorite);
                    }
                    ArrayList<PreviewEntity> _tmpPreviewsList = null;
                    if (!_cursor.isNull(_cursorIndexOfId)) {
                        final String _key_1 = _cursor.getString(_cursorIndexOfId);
                        _tmpPreviewsList = _collectionPreviewList.get(_key_1);
                    }
                    if (_tmpPreviewsList == null) {
                        _tmpPreviewsList = new ArrayList<PreviewEntity>();
                    }
                    _item = new ItemWithVersions(_tmpItem,_tmpPreviewsList);
                    _result.add(_item);
                }
                __db.setTransactionSuccessful();
                return _result;
            } finally {
                _cursor.close();
                _statement.release();
            }
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Observes pending media that sit at the top of a pending tree: the lowest sync_state bit set,
     * a content type beginning with audio/, image/ or video/, and a parent that is NULL, absent or
     * lacks that bit. A pending media file inside a pending folder is left out. Sorted by name
     * alone.
     */
    @Override
    public Flowable<List<ItemWithVersions>> observePendingMedia() {
        // All three conditions must hold for a row. The media filter applies only to the row
        // itself, not to its parent, so a pending folder never appears here, and neither do its
        // pending media children.
        final String _sql = "SELECT * FROM items WHERE sync_state & 1 > 0 AND (content_type LIKE 'audio/%' OR content_type LIKE 'image/%' OR content_type LIKE 'video/%') AND (parent_id IS NULL OR parent_id NOT IN (SELECT parent.id FROM items AS parent WHERE (parent.sync_state & 1) > 0)) ORDER BY name COLLATE LOCALIZED";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        return RxRoom.createFlowable(__db, true, new String[]{"previews","items"}, new Callable<List<ItemWithVersions>>() {
            @Override
            protected void finalize() {
                _statement.release();
            }
            @Override
            public List<ItemWithVersions> call() throws Exception {
                __db.beginTransaction();
                try {
                    final Cursor _cursor = DBUtil.query(__db, _statement, true);
                    try {
                        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                        final int _cursorIndexOfParentId = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_id");
                        final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                        final int _cursorIndexOfIsDir = CursorUtil.getColumnIndexOrThrow(_cursor, "is_dir");
                        final int _cursorIndexOfModificationDate = CursorUtil.getColumnIndexOrThrow(_cursor, "modification_date");
                        final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
                        final int _cursorIndexOfContentType = CursorUtil.getColumnIndexOrThrow(_cursor, "content_type");
                        final int _cursorIndexOfItem = CursorUtil.getColumnIndexOrThrow(_cursor, "item");
                        final int _cursorIndexOfSyncState = CursorUtil.getColumnIndexOrThrow(_cursor, "sync_state");
                        final int _cursorIndexOfIsFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "is_favorite");
                        final ArrayMap<String, ArrayList<PreviewEntity>> _collectionPreviewList = new ArrayMap<String, ArrayList<PreviewEntity>>();
                        while (_cursor.moveToNext()) {
                            if (!_cursor.isNull(_cursorIndexOfId)) {
                                final String _key = _cursor.getString(_cursorIndexOfId);
                                if (_collectionPreviewList.get(_key) == null) {
                                    _collectionPreviewList.put(_key, new ArrayList<PreviewEntity>());
                                }
                            }
                        }
                        _cursor.moveToPosition(-1);
                        __fetchRelationshipincomIxlalorPreviewPreviewEntityAscomIxlalorMobileItemsPreviewEntity(_collectionPreviewList);
                        final List<ItemWithVersions> _result = new ArrayList<ItemWithVersions>(_cursor.getCount());
                        while (_cursor.moveToNext()) {
                            final ItemWithVersions _item;
                            final ItemEntity _tmpItem;
                            if (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfParentId) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfIsDir) && _cursor.isNull(_cursorIndexOfModificationDate) && _cursor.isNull(_cursorIndexOfSize) && _cursor.isNull(_cursorIndexOfContentType) && _cursor.isNull(_cursorIndexOfItem) && _cursor.isNull(_cursorIndexOfSyncState) && _cursor.isNull(_cursorIndexOfIsFavorite)) {
                                _tmpItem = null;
                            } else {
                                final String _tmpId;
                                _tmpId = _cursor.getString(_cursorIndexOfId);
                                final String _tmpParentId;
                                _tmpParentId = _cursor.getString(_cursorIndexOfParentId);
                                final String _tmpName;
                                _tmpName = _cursor.getString(_cursorIndexOfName);
                                final boolean _tmpIsDir;
                                final int _tmp;
                                _tmp = _cursor.getInt(_cursorIndexOfIsDir);
                                _tmpIsDir = _tmp != 0;
                                final org.threeten.bp.Instant _tmpModificationDate;
                                _tmpModificationDate = ItemConverters.parseInstant(_cursor.getString(_cursorIndexOfModificationDate));
                                final long _tmpSize;
                                _tmpSize = _cursor.getLong(_cursorIndexOfSize);
                                final String _tmpContentType;
                                _tmpContentType = _cursor.getString(_cursorIndexOfContentType);
                                final Item _tmpItem_1;
                                final byte[] _tmp_1;
                                _tmp_1 = _cursor.getBlob(_cursorIndexOfItem);
                                _tmpItem_1 = ItemConverters.deserializeItem(_tmp_1);
                                final int _tmpSyncState;
                                _tmpSyncState = _cursor.getInt(_cursorIndexOfSyncState);
                                final boolean _tmpIsFavorite;
                                final int _tmp_2;
                                _tmp_2 = _cursor.getInt(_cursorIndexOfIsFavorite);
                                _tmpIsFavorite = _tmp_2 != 0;
                                _tmpItem = new ItemEntity(_tmpId,_tmpParentId,_tmpName,_tmpIsDir,_tmpModificationDate,_tmpSize,_tmpContentType,_tmpItem_1,_tmpSyncState,_tmpIsFavorite);
                            }
                            ArrayList<PreviewEntity> _tmpPreviewsList = null;
                            if (!_cursor.isNull(_cursorIndexOfId)) {
                                final String _key_1 = _cursor.getString(_cursorIndexOfId);
                                _tmpPreviewsList = _collectionPreviewList.get(_key_1);
                            }
                            if (_tmpPreviewsList == null) {
                                _tmpPreviewsList = new ArrayList<PreviewEntity>();
                            }
                            _item = new ItemWithVersions(_tmpItem,_tmpPreviewsList);
                            _result.add(_item);
                        }
                        __db.setTransactionSuccessful();
                        return _result;
                    } finally {
                        _cursor.close();
                    }
                } finally {
                    __db.endTransaction();
                }
            }
        });
    }

    /**
     * Blocking form of observePendingMedia, with the same three conditions and name order.
     */
    @Override
    public List<ItemWithVersions> getPendingMediaRoots() {
        final String _sql = "SELECT * FROM items WHERE sync_state & 1 > 0 AND (content_type LIKE 'audio/%' OR content_type LIKE 'image/%' OR content_type LIKE 'video/%') AND (parent_id IS NULL OR parent_id NOT IN (SELECT parent.id FROM items AS parent WHERE (parent.sync_state & 1) > 0)) ORDER BY name COLLATE LOCALIZED";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            final Cursor _cursor = DBUtil.query(__db, _statement, true);
            try {
                final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                final int _cursorIndexOfParentId = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_id");
                final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                final int _cursorIndexOfIsDir = CursorUtil.getColumnIndexOrThrow(_cursor, "is_dir");
                final int _cursorIndexOfModificationDate = CursorUtil.getColumnIndexOrThrow(_cursor, "modification_date");
                final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
                final int _cursorIndexOfContentType = CursorUtil.getColumnIndexOrThrow(_cursor, "content_type");
                final int _cursorIndexOfItem = CursorUtil.getColumnIndexOrThrow(_cursor, "item");
                final int _cursorIndexOfSyncState = CursorUtil.getColumnIndexOrThrow(_cursor, "sync_state");
                final int _cursorIndexOfIsFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "is_favorite");
                final ArrayMap<String, ArrayList<PreviewEntity>> _collectionPreviewList = new ArrayMap<String, ArrayList<PreviewEntity>>();
                while (_cursor.moveToNext()) {
                    if (!_cursor.isNull(_cursorIndexOfId)) {
                        final String _key = _cursor.getString(_cursorIndexOfId);
                        if (_collectionPreviewList.get(_key) == null) {
                            _collectionPreviewList.put(_key, new ArrayList<PreviewEntity>());
                        }
                    }
                }
                _cursor.moveToPosition(-1);
                __fetchRelationshipincomIxlalorPreviewPreviewEntityAscomIxlalorMobileItemsPreviewEntity(_collectionPreviewList);
                final List<ItemWithVersions> _result = new ArrayList<ItemWithVersions>(_cursor.getCount());
                while (_cursor.moveToNext()) {
                    final ItemWithVersions _item;
                    final ItemEntity _tmpItem;
                    if (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfParentId) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfIsDir) && _cursor.isNull(_cursorIndexOfModificationDate) && _cursor.isNull(_cursorIndexOfSize) && _cursor.isNull(_cursorIndexOfContentType) && _cursor.isNull(_cursorIndexOfItem) && _cursor.isNull(_cursorIndexOfSyncState) && _cursor.isNull(_cursorIndexOfIsFavorite)) {
                        _tmpItem = null;
                    } else {
                        final String _tmpId;
                        _tmpId = _cursor.getString(_cursorIndexOfId);
                        final String _tmpParentId;
                        _tmpParentId = _cursor.getString(_cursorIndexOfParentId);
                        final String _tmpName;
                        _tmpName = _cursor.getString(_cursorIndexOfName);
                        final boolean _tmpIsDir;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfIsDir);
                        _tmpIsDir = _tmp != 0;
                        final org.threeten.bp.Instant _tmpModificationDate;
                        _tmpModificationDate = ItemConverters.parseInstant(_cursor.getString(_cursorIndexOfModificationDate));
                        final long _tmpSize;
                        _tmpSize = _cursor.getLong(_cursorIndexOfSize);
                        final String _tmpContentType;
                        _tmpContentType = _cursor.getString(_cursorIndexOfContentType);
                        final Item _tmpItem_1;
                        final byte[] _tmp_1;
                        _tmp_1 = _cursor.getBlob(_cursorIndexOfItem);
                        _tmpItem_1 = ItemConverters.deserializeItem(_tmp_1);
                        final int _tmpSyncState;
                        _tmpSyncState = _cursor.getInt(_cursorIndexOfSyncState);
                        final boolean _tmpIsFavorite;
                        final int _tmp_2;
                        _tmp_2 = _cursor.getInt(_cursorIndexOfIsFavorite);
                        _tmpIsFavorite = _tmp_2 != 0;
                        _tmpItem = new ItemEntity(_tmpId,_tmpParentId,_tmpName,_tmpIsDir,_tmpModificationDate,_tmpSize,_tmpContentType,_tmpItem_1,_tmpSyncState,_tmpIsFavorite);
                    }
                    ArrayList<PreviewEntity> _tmpPreviewsList = null;
                    if (!_cursor.isNull(_cursorIndexOfId)) {
                        final String _key_1 = _cursor.getString(_cursorIndexOfId);
                        _tmpPreviewsList = _collectionPreviewList.get(_key_1);
                    }
                    if (_tmpPreviewsList == null) {
                        _tmpPreviewsList = new ArrayList<PreviewEntity>();
                    }
                    _item = new ItemWithVersions(_tmpItem,_tmpPreviewsList);
                    _result.add(_item);
                }
                __db.setTransactionSuccessful();
                return _result;
            } finally {
                _cursor.close();
                _statement.release();
            }
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Observes every descendant of parentId, files and folders at any depth, but not the item
     * itself. The CTE gathers parentId and every folder under it, and the outer SELECT returns
     * rows whose parent is one of those. Example: A holding f and folder S with g yields the set A
     * and S, and the rows f, S and g. No ORDER BY is given, so row order is whatever SQLite
     * produces.
     */
    @Override
    public Flowable<List<ItemWithVersions>> observeChildrenRecursive(final String parentId) {
        // Following only is_dir = 1 rows keeps the walk to folders, yet files still appear because
        // the outer query selects every child of each folder found.
        final String _sql = "WITH RECURSIVE observeChildren(x) AS (values(?) UNION\n\t\t\tSELECT id FROM items, observeChildren WHERE parent_id = x AND is_dir = 1)\n\t\t\tSELECT * FROM items WHERE parent_id in observeChildren";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // A null parentId seeds the set with NULL only; parent_id IN a set holding NULL matches
        // nothing, so the result is empty.
        if (parentId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, parentId);
        }
        return RxRoom.createFlowable(__db, true, new String[]{"previews","items"}, new Callable<List<ItemWithVersions>>() {
            @Override
            protected void finalize() {
                // Returned to the pool only when the Callable is collected, because every emission
                // reuses the bound parentId.
                _statement.release();
            }
            @Override
            public List<ItemWithVersions> call() throws Exception {
                __db.beginTransaction();
                try {
                    final Cursor _cursor = DBUtil.query(__db, _statement, true);
                    try {
                        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                        final int _cursorIndexOfParentId = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_id");
                        final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                        final int _cursorIndexOfIsDir = CursorUtil.getColumnIndexOrThrow(_cursor, "is_dir");
                        final int _cursorIndexOfModificationDate = CursorUtil.getColumnIndexOrThrow(_cursor, "modification_date");
                        final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
                        final int _cursorIndexOfContentType = CursorUtil.getColumnIndexOrThrow(_cursor, "content_type");
                        final int _cursorIndexOfItem = CursorUtil.getColumnIndexOrThrow(_cursor, "item");
                        final int _cursorIndexOfSyncState = CursorUtil.getColumnIndexOrThrow(_cursor, "sync_state");
                        final int _cursorIndexOfIsFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "is_favorite");
                        final ArrayMap<String, ArrayList<PreviewEntity>> _collectionPreviewList = new ArrayMap<String, ArrayList<PreviewEntity>>();
                        while (_cursor.moveToNext()) {
                            if (!_cursor.isNull(_cursorIndexOfId)) {
                                final String _key = _cursor.getString(_cursorIndexOfId);
                                if (_collectionPreviewList.get(_key) == null) {
                                    _collectionPreviewList.put(_key, new ArrayList<PreviewEntity>());
                                }
                            }
                        }
                        _cursor.moveToPosition(-1);
                        __fetchRelationshipincomIxlalorPreviewPreviewEntityAscomIxlalorMobileItemsPreviewEntity(_collectionPreviewList);
                        final List<ItemWithVersions> _result = new ArrayList<ItemWithVersions>(_cursor.getCount());
                        while (_cursor.moveToNext()) {
                            final ItemWithVersions _item;
                            final ItemEntity _tmpItem;
                            if (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfParentId) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfIsDir) && _cursor.isNull(_cursorIndexOfModificationDate) && _cursor.isNull(_cursorIndexOfSize) && _cursor.isNull(_cursorIndexOfContentType) && _cursor.isNull(_cursorIndexOfItem) && _cursor.isNull(_cursorIndexOfSyncState) && _cursor.isNull(_cursorIndexOfIsFavorite)) {
                                _tmpItem = null;
                            } else {
                                final String _tmpId;
                                _tmpId = _cursor.getString(_cursorIndexOfId);
                                final String _tmpParentId;
                                _tmpParentId = _cursor.getString(_cursorIndexOfParentId);
                                final String _tmpName;
                                _tmpName = _cursor.getString(_cursorIndexOfName);
                                final boolean _tmpIsDir;
                                final int _tmp;
                                _tmp = _cursor.getInt(_cursorIndexOfIsDir);
                                _tmpIsDir = _tmp != 0;
                                final org.threeten.bp.Instant _tmpModificationDate;
                                _tmpModificationDate = ItemConverters.parseInstant(_cursor.getString(_cursorIndexOfModificationDate));
                                final long _tmpSize;
                                _tmpSize = _cursor.getLong(_cursorIndexOfSize);
                                final String _tmpContentType;
                                _tmpContentType = _cursor.getString(_cursorIndexOfContentType);
                                final Item _tmpItem_1;
                                final byte[] _tmp_1;
                                _tmp_1 = _cursor.getBlob(_cursorIndexOfItem);
                                _tmpItem_1 = ItemConverters.deserializeItem(_tmp_1);
                                final int _tmpSyncState;
                                _tmpSyncState = _cursor.getInt(_cursorIndexOfSyncState);
                                final boolean _tmpIsFavorite;
                                final int _tmp_2;
                                _tmp_2 = _cursor.getInt(_cursorIndexOfIsFavorite);
                                _tmpIsFavorite = _tmp_2 != 0;
                                _tmpItem = new ItemEntity(_tmpId,_tmpParentId,_tmpName,_tmpIsDir,_tmpModificationDate,_tmpSize,_tmpContentType,_tmpItem_1,_tmpSyncState,_tmpIsFavorite);
                            }
                            ArrayList<PreviewEntity> _tmpPreviewsList = null;
                            if (!_cursor.isNull(_cursorIndexOfId)) {
                                final String _key_1 = _cursor.getString(_cursorIndexOfId);
                                _tmpPreviewsList = _collectionPreviewList.get(_key_1);
                            }
                            if (_tmpPreviewsList == null) {
                                _tmpPreviewsList = new ArrayList<PreviewEntity>();
                            }
                            _item = new ItemWithVersions(_tmpItem,_tmpPreviewsList);
                            _result.add(_item);
                        }
                        __db.setTransactionSuccessful();
                        return _result;
                    } finally {
                        _cursor.close();
                    }
                } finally {
                    __db.endTransaction();
                }
            }
        });
    }

    /**
     * Blocking form of observeChildrenRecursive: the same descendant walk and the same lack of
     * ordering.
     */
    @Override
    public List<ItemWithVersions> getChildrenRecursive(final String parentId) {
        // Same query as the observed form, under another CTE name; both return every descendant
        // but not the parent itself.
        final String _sql = "WITH RECURSIVE getChildren(x) AS (values(?) UNION\n\t\t\tSELECT id FROM items, getChildren WHERE parent_id = x AND is_dir = 1)\n\t\t\tSELECT * FROM items WHERE parent_id in getChildren";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (parentId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, parentId);
        }
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            final Cursor _cursor = DBUtil.query(__db, _statement, true);
            try {
                final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                final int _cursorIndexOfParentId = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_id");
                final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                final int _cursorIndexOfIsDir = CursorUtil.getColumnIndexOrThrow(_cursor, "is_dir");
                final int _cursorIndexOfModificationDate = CursorUtil.getColumnIndexOrThrow(_cursor, "modification_date");
                final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
                final int _cursorIndexOfContentType = CursorUtil.getColumnIndexOrThrow(_cursor, "content_type");
                final int _cursorIndexOfItem = CursorUtil.getColumnIndexOrThrow(_cursor, "item");
                final int _cursorIndexOfSyncState = CursorUtil.getColumnIndexOrThrow(_cursor, "sync_state");
                final int _cursorIndexOfIsFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "is_favorite");
                final ArrayMap<String, ArrayList<PreviewEntity>> _collectionPreviewList = new ArrayMap<String, ArrayList<PreviewEntity>>();
                while (_cursor.moveToNext()) {
                    if (!_cursor.isNull(_cursorIndexOfId)) {
                        final String _key = _cursor.getString(_cursorIndexOfId);
                        if (_collectionPreviewList.get(_key) == null) {
                            _collectionPreviewList.put(_key, new ArrayList<PreviewEntity>());
                        }
                    }
                }
                _cursor.moveToPosition(-1);
                __fetchRelationshipincomIxlalorPreviewPreviewEntityAscomIxlalorMobileItemsPreviewEntity(_collectionPreviewList);
                final List<ItemWithVersions> _result = new ArrayList<ItemWithVersions>(_cursor.getCount());
                while (_cursor.moveToNext()) {
                    final ItemWithVersions _item;
                    final ItemEntity _tmpItem;
                    if (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfParentId) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfIsDir) && _cursor.isNull(_cursorIndexOfModificationDate) && _cursor.isNull(_cursorIndexOfSize) && _cursor.isNull(_cursorIndexOfContentType) && _cursor.isNull(_cursorIndexOfItem) && _cursor.isNull(_cursorIndexOfSyncState) && _cursor.isNull(_cursorIndexOfIsFavorite)) {
                        _tmpItem = null;
                    } else {
                        final String _tmpId;
                        _tmpId = _cursor.getString(_cursorIndexOfId);
                        final String _tmpParentId;
                        _tmpParentId = _cursor.getString(_cursorIndexOfParentId);
                        final String _tmpName;
                        _tmpName = _cursor.getString(_cursorIndexOfName);
                        final boolean _tmpIsDir;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfIsDir);
                        _tmpIsDir = _tmp != 0;
                        final org.threeten.bp.Instant _tmpModificationDate;
                        _tmpModificationDate = ItemConverters.parseInstant(_cursor.getString(_cursorIndexOfModificationDate));
                        final long _tmpSize;
                        _tmpSize = _cursor.getLong(_cursorIndexOfSize);
                        final String _tmpContentType;
                        _tmpContentType = _cursor.getString(_cursorIndexOfContentType);
                        final Item _tmpItem_1;
                        final byte[] _tmp_1;
                        _tmp_1 = _cursor.getBlob(_cursorIndexOfItem);
                        _tmpItem_1 = ItemConverters.deserializeItem(_tmp_1);
                        final int _tmpSyncState;
                        _tmpSyncState = _cursor.getInt(_cursorIndexOfSyncState);
                        final boolean _tmpIsFavorite;
                        final int _tmp_2;
                        _tmp_2 = _cursor.getInt(_cursorIndexOfIsFavorite);
                        _tmpIsFavorite = _tmp_2 != 0;
                        _tmpItem = new ItemEntity(_tmpId,_tmpParentId,_tmpName,_tmpIsDir,_tmpModificationDate,_tmpSize,_tmpContentType,_tmpItem_1,_tmpSyncState,_tmpIsFavorite);
                    }
                    ArrayList<PreviewEntity> _tmpPreviewsList = null;
                    if (!_cursor.isNull(_cursorIndexOfId)) {
                        final String _key_1 = _cursor.getString(_cursorIndexOfId);
                        _tmpPreviewsList = _collectionPreviewList.get(_key_1);
                    }
                    if (_tmpPreviewsList == null) {
                        _tmpPreviewsList = new ArrayList<PreviewEntity>();
                    }
                    _item = new ItemWithVersions(_tmpItem,_tmpPreviewsList);
                    _result.add(_item);
                }
                __db.setTransactionSuccessful();
                return _result;
            } finally {
                _cursor.close();
                _statement.release();
            }
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Returns only the direct children of one folder, folders first and then by name; a null
     * parentId returns an empty list.
     */
    @Override
    public List<ItemWithVersions> getChildrenOrdered(final String parentId) {
        // parent_id = ? matches direct children only, with no recursion; deeper levels need
        // getChildrenRecursive.
        final String _sql = "SELECT * FROM items WHERE parent_id = ? ORDER BY is_dir DESC, name COLLATE LOCALIZED";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (parentId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, parentId);
        }
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            final Cursor _cursor = DBUtil.query(__db, _statement, true);
            try {
                final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                final int _cursorIndexOfParentId = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_id");
                final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                final int _cursorIndexOfIsDir = CursorUtil.getColumnIndexOrThrow(_cursor, "is_dir");
                final int _cursorIndexOfModificationDate = CursorUtil.getColumnIndexOrThrow(_cursor, "modification_date");
                final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
                final int _cursorIndexOfContentType = CursorUtil.getColumnIndexOrThrow(_cursor, "content_type");
                final int _cursorIndexOfItem = CursorUtil.getColumnIndexOrThrow(_cursor, "item");
                final int _cursorIndexOfSyncState = CursorUtil.getColumnIndexOrThrow(_cursor, "sync_state");
                final int _cursorIndexOfIsFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "is_favorite");
                final ArrayMap<String, ArrayList<PreviewEntity>> _collectionPreviewList = new ArrayMap<String, ArrayList<PreviewEntity>>();
                while (_cursor.moveToNext()) {
                    if (!_cursor.isNull(_cursorIndexOfId)) {
                        final String _key = _cursor.getString(_cursorIndexOfId);
                        if (_collectionPreviewList.get(_key) == null) {
                            _collectionPreviewList.put(_key, new ArrayList<PreviewEntity>());
                        }
                    }
                }
                _cursor.moveToPosition(-1);
                __fetchRelationshipincomIxlalorPreviewPreviewEntityAscomIxlalorMobileItemsPreviewEntity(_collectionPreviewList);
                final List<ItemWithVersions> _result = new ArrayList<ItemWithVersions>(_cursor.getCount());
                while (_cursor.moveToNext()) {
                    final ItemWithVersions _item;
                    final ItemEntity _tmpItem;
                    if (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfParentId) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfIsDir) && _cursor.isNull(_cursorIndexOfModificationDate) && _cursor.isNull(_cursorIndexOfSize) && _cursor.isNull(_cursorIndexOfContentType) && _cursor.isNull(_cursorIndexOfItem) && _cursor.isNull(_cursorIndexOfSyncState) && _cursor.isNull(_cursorIndexOfIsFavorite)) {
                        _tmpItem = null;
                    } else {
                        final String _tmpId;
                        _tmpId = _cursor.getString(_cursorIndexOfId);
                        final String _tmpParentId;
                        _tmpParentId = _cursor.getString(_cursorIndexOfParentId);
                        final String _tmpName;
                        _tmpName = _cursor.getString(_cursorIndexOfName);
                        final boolean _tmpIsDir;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfIsDir);
                        _tmpIsDir = _tmp != 0;
                        final org.threeten.bp.Instant _tmpModificationDate;
                        _tmpModificationDate = ItemConverters.parseInstant(_cursor.getString(_cursorIndexOfModificationDate));
                        final long _tmpSize;
                        _tmpSize = _cursor.getLong(_cursorIndexOfSize);
                        final String _tmpContentType;
                        _tmpContentType = _cursor.getString(_cursorIndexOfContentType);
                        final Item _tmpItem_1;
                        final byte[] _tmp_1;
                        _tmp_1 = _cursor.getBlob(_cursorIndexOfItem);
                        _tmpItem_1 = ItemConverters.deserializeItem(_tmp_1);
                        final int _tmpSyncState;
                        _tmpSyncState = _cursor.getInt(_cursorIndexOfSyncState);
                        final boolean _tmpIsFavorite;
                        final int _tmp_2;
                        _tmp_2 = _cursor.getInt(_cursorIndexOfIsFavorite);
                        _tmpIsFavorite = _tmp_2 != 0;
                        _tmpItem = new ItemEntity(_tmpId,_tmpParentId,_tmpName,_tmpIsDir,_tmpModificationDate,_tmpSize,_tmpContentType,_tmpItem_1,_tmpSyncState,_tmpIsFavorite);
                    }
                    ArrayList<PreviewEntity> _tmpPreviewsList = null;
                    if (!_cursor.isNull(_cursorIndexOfId)) {
                        final String _key_1 = _cursor.getString(_cursorIndexOfId);
                        _tmpPreviewsList = _collectionPreviewList.get(_key_1);
                    }
                    if (_tmpPreviewsList == null) {
                        _tmpPreviewsList = new ArrayList<PreviewEntity>();
                    }
                    _item = new ItemWithVersions(_tmpItem,_tmpPreviewsList);
                    _result.add(_item);
                }
                __db.setTransactionSuccessful();
                return _result;
            } finally {
                _cursor.close();
                _statement.release();
            }
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Blocking form of observeMediaChildren: direct children with an audio/, image/ or video/
     * type, sorted by name.
     */
    @Override
    public List<ItemWithVersions> getMediaChildren(final String parentId) {
        // Same prefix filter as the observed form; LIKE matching there also ignores ASCII case.
        final String _sql = "SELECT * FROM items WHERE parent_id = ? AND (content_type LIKE 'audio/%' OR content_type LIKE 'image/%' OR content_type LIKE 'video/%') ORDER BY name COLLATE LOCALIZED";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (parentId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, parentId);
        }
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            final Cursor _cursor = DBUtil.query(__db, _statement, true);
            try {
                final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                final int _cursorIndexOfParentId = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_id");
                final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                final int _cursorIndexOfIsDir = CursorUtil.getColumnIndexOrThrow(_cursor, "is_dir");
                final int _cursorIndexOfModificationDate = CursorUtil.getColumnIndexOrThrow(_cursor, "modification_date");
                final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
                final int _cursorIndexOfContentType = CursorUtil.getColumnIndexOrThrow(_cursor, "content_type");
                final int _cursorIndexOfItem = CursorUtil.getColumnIndexOrThrow(_cursor, "item");
                final int _cursorIndexOfSyncState = CursorUtil.getColumnIndexOrThrow(_cursor, "sync_state");
                final int _cursorIndexOfIsFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "is_favorite");
                final ArrayMap<String, ArrayList<PreviewEntity>> _collectionPreviewList = new ArrayMap<String, ArrayList<PreviewEntity>>();
                while (_cursor.moveToNext()) {
                    if (!_cursor.isNull(_cursorIndexOfId)) {
                        final String _key = _cursor.getString(_cursorIndexOfId);
                        if (_collectionPreviewList.get(_key) == null) {
                            _collectionPreviewList.put(_key, new ArrayList<PreviewEntity>());
                        }
                    }
                }
                _cursor.moveToPosition(-1);
                __fetchRelationshipincomIxlalorPreviewPreviewEntityAscomIxlalorMobileItemsPreviewEntity(_collectionPreviewList);
                final List<ItemWithVersions> _result = new ArrayList<ItemWithVersions>(_cursor.getCount());
                while (_cursor.moveToNext()) {
                    final ItemWithVersions _item;
                    final ItemEntity _tmpItem;
                    if (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfParentId) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfIsDir) && _cursor.isNull(_cursorIndexOfModificationDate) && _cursor.isNull(_cursorIndexOfSize) && _cursor.isNull(_cursorIndexOfContentType) && _cursor.isNull(_cursorIndexOfItem) && _cursor.isNull(_cursorIndexOfSyncState) && _cursor.isNull(_cursorIndexOfIsFavorite)) {
                        _tmpItem = null;
                    } else {
                        final String _tmpId;
                        _tmpId = _cursor.getString(_cursorIndexOfId);
                        final String _tmpParentId;
                        _tmpParentId = _cursor.getString(_cursorIndexOfParentId);
                        final String _tmpName;
                        _tmpName = _cursor.getString(_cursorIndexOfName);
                        final boolean _tmpIsDir;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfIsDir);
                        _tmpIsDir = _tmp != 0;
                        final org.threeten.bp.Instant _tmpModificationDate;
                        _tmpModificationDate = ItemConverters.parseInstant(_cursor.getString(_cursorIndexOfModificationDate));
                        final long _tmpSize;
                        _tmpSize = _cursor.getLong(_cursorIndexOfSize);
                        final String _tmpContentType;
                        _tmpContentType = _cursor.getString(_cursorIndexOfContentType);
                        final Item _tmpItem_1;
                        final byte[] _tmp_1;
                        _tmp_1 = _cursor.getBlob(_cursorIndexOfItem);
                        _tmpItem_1 = ItemConverters.deserializeItem(_tmp_1);
                        final int _tmpSyncState;
                        _tmpSyncState = _cursor.getInt(_cursorIndexOfSyncState);
                        final boolean _tmpIsFavorite;
                        final int _tmp_2;
                        _tmp_2 = _cursor.getInt(_cursorIndexOfIsFavorite);
                        _tmpIsFavorite = _tmp_2 != 0;
                        _tmpItem = new ItemEntity(_tmpId,_tmpParentId,_tmpName,_tmpIsDir,_tmpModificationDate,_tmpSize,_tmpContentType,_tmpItem_1,_tmpSyncState,_tmpIsFavorite);
                    }
                    ArrayList<PreviewEntity> _tmpPreviewsList = null;
                    if (!_cursor.isNull(_cursorIndexOfId)) {
                        final String _key_1 = _cursor.getString(_cursorIndexOfId);
                        _tmpPreviewsList = _collectionPreviewList.get(_key_1);
                    }
                    if (_tmpPreviewsList == null) {
                        _tmpPreviewsList = new ArrayList<PreviewEntity>();
                    }
                    _item = new ItemWithVersions(_tmpItem,_tmpPreviewsList);
                    _result.add(_item);
                }
                __db.setTransactionSuccessful();
                return _result;
            } finally {
                _cursor.close();
                _statement.release();
            }
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Appends to each list in _map the preview rows whose item_id equals its key. It runs inside
     * the caller's transaction and between the caller's two cursor passes, and it only adds
     * entries, never removes them.
     */
    private void __fetchRelationshipincomIxlalorPreviewPreviewEntityAscomIxlalorMobileItemsPreviewEntity(
            final ArrayMap<String, ArrayList<PreviewEntity>> _map) {
        final Set<String> __mapKeySet = _map.keySet();
        // With no keys, no query runs and every item keeps its empty list.
        if (__mapKeySet.isEmpty()) {
            return;
        }
        // Split into batches that fit SQLite's bind parameter limit
        if (_map.size() > androidx.room.RoomDatabase.MAX_BIND_PARAMETER_CNT) {
            // A smaller map for one batch; holding no more keys than the bind limit lets each
            // recursive call take the single-query path.
            ArrayMap<String, ArrayList<PreviewEntity>> _tmpInnerMap = new ArrayMap<String, ArrayList<PreviewEntity>>(androidx.room.RoomDatabase.MAX_BIND_PARAMETER_CNT);
            int _tmpIndex = 0;
            int _mapIndex = 0;
            final int _limit = _map.size();
            while (_mapIndex < _limit) {
                // Copies the key and the very same list object, so previews added through the
                // batch map land in the lists of the original map.
                _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
                _mapIndex++;
                _tmpIndex++;
                // Example: 2,100 keys with the limit of 999 run three queries, for 999, 999 and
                // 102 keys. A fresh batch map is started after each full batch.
                if (_tmpIndex == androidx.room.RoomDatabase.MAX_BIND_PARAMETER_CNT) {
                    __fetchRelationshipincomIxlalorPreviewPreviewEntityAscomIxlalorMobileItemsPreviewEntity(_tmpInnerMap);
                    _tmpInnerMap = new ArrayMap<String, ArrayList<PreviewEntity>>(androidx.room.RoomDatabase.MAX_BIND_PARAMETER_CNT);
                    _tmpIndex = 0;
                }
            }
            // Flushes the last partial batch; without it the remaining keys would keep empty
            // lists.
            if(_tmpIndex > 0) {
                __fetchRelationshipincomIxlalorPreviewPreviewEntityAscomIxlalorMobileItemsPreviewEntity(_tmpInnerMap);
            }
            // The whole map has been handled by the batches, so the single-query path below must
            // not run as well.
            return;
        }
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        // Reads eight columns of previews, in the order the PreviewEntity constructor takes them
        // below.
        _stringBuilder.append("SELECT `item_id`,`type`,`format`,`dimension`,`status`,`etag`,`link`,`download_state` FROM `previews` WHERE `item_id` IN (");
        final int _inputSize = __mapKeySet.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final int _argCount = 0 + _inputSize;
        final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        // Binds the keys in the map's iteration order; order does not matter because rows are
        // matched back by item_id.
        for (String _item : __mapKeySet) {
            if (_item == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindString(_argIndex, _item);
            }
            _argIndex ++;
        }
        // Runs without a transaction of its own, relying on the caller's; the cursor is closed in
        // the finally block even when a read throws.
        final Cursor _cursor = DBUtil.query(__db, _stmt, false);
        try {
            final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "item_id");
            // If item_id is absent from the result, no row can be matched to a key, so the method
            // returns early and the finally block still closes the cursor.
            if (_itemKeyIndex == -1) {
                return;
            }
            // The column lookups below throw if any selected column is absent, so a missing
            // preview column fails the caller's whole read.
            final int _cursorIndexOfItemId = CursorUtil.getColumnIndexOrThrow(_cursor, "item_id");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfFormat = CursorUtil.getColumnIndexOrThrow(_cursor, "format");
            final int _cursorIndexOfDimension = CursorUtil.getColumnIndexOrThrow(_cursor, "dimension");
            final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
            final int _cursorIndexOfEtag = CursorUtil.getColumnIndexOrThrow(_cursor, "etag");
            final int _cursorIndexOfLink = CursorUtil.getColumnIndexOrThrow(_cursor, "link");
            final int _cursorIndexOfDownloadState = CursorUtil.getColumnIndexOrThrow(_cursor, "download_state");
            while (_cursor.moveToNext()) {
                // A preview with a NULL item_id belongs to no item and is skipped.
                if (!_cursor.isNull(_itemKeyIndex)) {
                    final String _tmpKey = _cursor.getString(_itemKeyIndex);
                    // A row whose item_id is not a key leaves the map unchanged; otherwise the
                    // preview goes onto the list that the caller's second pass attaches to that
                    // item.
                    final ArrayList<PreviewEntity> _tmpRelation = _map.get(_tmpKey);
                    if (_tmpRelation != null) {
                        final PreviewEntity _item_1;
                        final String _tmpItemId;
                        _tmpItemId = _cursor.getString(_cursorIndexOfItemId);
                        final String _tmpType;
                        _tmpType = _cursor.getString(_cursorIndexOfType);
                        final String _tmpFormat;
                        _tmpFormat = _cursor.getString(_cursorIndexOfFormat);
                        final String _tmpDimension;
                        _tmpDimension = _cursor.getString(_cursorIndexOfDimension);
                        final String _tmpStatus;
                        _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
                        final String _tmpEtag;
                        _tmpEtag = _cursor.getString(_cursorIndexOfEtag);
                        final String _tmpLink;
                        _tmpLink = _cursor.getString(_cursorIndexOfLink);
                        final int _tmpDownloadState;
                        _tmpDownloadState = _cursor.getInt(_cursorIndexOfDownloadState);
                        // Builds the preview from all eight columns, with download_state read as
                        // an int.
                        _item_1 = new PreviewEntity(_tmpItemId,_tmpType,_tmpFormat,_tmpDimension,_tmpStatus,_tmpEtag,_tmpLink,_tmpDownloadState);
                        // Previews are appended in cursor order; no ORDER BY is given, so their
                        // order within a list is whatever SQLite returns.
                        _tmpRelation.add(_item_1);
                    }
                }
            }
        } finally {
            // Closing here does not end the caller's transaction; the caller ends it after its own
            // second pass.
            _cursor.close();
        }
    }
}
