/*
 * Persists preview rows of the previews table through Room and reads them back by item id. The
 * constructor builds three statement adapters on the one database: insert-or-replace, delete and
 * update. Each write method runs its adapter over the whole list inside one transaction, so the
 * rows of a call are written together or not at all. Rows are identified by item id, type and
 * dimension, the columns the delete and update statements match on. The lookup builds an IN query
 * sized to the given ids and maps each cursor row to a preview entity.
 */
package com.ixlalor.mobile.preview;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

public final class PreviewDaoImpl extends PreviewDao {
  /**
   * Shared by all adapters and methods; every transaction and query runs on it.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<PreviewEntity> __insertionAdapterOfPreviewEntity;

  private final EntityDeletionOrUpdateAdapter<PreviewEntity> __deletionAdapterOfPreviewEntity;

  private final EntityDeletionOrUpdateAdapter<PreviewEntity> __updateAdapterOfPreviewEntity;

  public PreviewDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPreviewEntity = new EntityInsertionAdapter<PreviewEntity>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE makes a row whose key clashes with an existing one overwrite it instead of
        // failing.
        return "INSERT OR REPLACE INTO `previews`(`item_id`,`type`,`format`,`dimension`,`status`,`etag`,`link`,`download_state`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PreviewEntity value) {
        // Placeholders are 1-based and follow the column order of the statement; each nullable
        // string binds NULL when absent.
        if (value.getItemId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getItemId());
        }
        if (value.getType() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getType());
        }
        if (value.getFormat() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getFormat());
        }
        if (value.getDimension() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getDimension());
        }
        if (value.getStatus() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getStatus());
        }
        if (value.getEtag() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getEtag());
        }
        if (value.getLink() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getLink());
        }
        // Download state is a primitive int, so it is always bound and never NULL.
        stmt.bindLong(8, value.getDownloadState());
      }
    };
    this.__deletionAdapterOfPreviewEntity = new EntityDeletionOrUpdateAdapter<PreviewEntity>(__db) {
      @Override
      public String createQuery() {
        // Only the three key columns are bound; the entity's other fields play no part in a
        // delete.
        return "DELETE FROM `previews` WHERE `item_id` = ? AND `type` = ? AND `dimension` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PreviewEntity value) {
        if (value.getItemId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getItemId());
        }
        if (value.getType() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getType());
        }
        if (value.getDimension() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getDimension());
        }
      }
    };
    this.__updateAdapterOfPreviewEntity = new EntityDeletionOrUpdateAdapter<PreviewEntity>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint clash throw, which leaves the transaction in update()
        // unmarked so it is rolled back.
        return "UPDATE OR ABORT `previews` SET `item_id` = ?,`type` = ?,`format` = ?,`dimension` = ?,`status` = ?,`etag` = ?,`link` = ?,`download_state` = ? WHERE `item_id` = ? AND `type` = ? AND `dimension` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PreviewEntity value) {
        if (value.getItemId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getItemId());
        }
        if (value.getType() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getType());
        }
        if (value.getFormat() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getFormat());
        }
        if (value.getDimension() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getDimension());
        }
        if (value.getStatus() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getStatus());
        }
        if (value.getEtag() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getEtag());
        }
        if (value.getLink() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getLink());
        }
        stmt.bindLong(8, value.getDownloadState());
        // Placeholders 9 to 11 fill the WHERE clause with the entity's own key, the same values
        // written to 1, 2 and 4, so this statement updates a row in place but cannot move it to a
        // new key.
        if (value.getItemId() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getItemId());
        }
        if (value.getType() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getType());
        }
        if (value.getDimension() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getDimension());
        }
      }
    };
  }

  @Override
  public void insert(final List<PreviewEntity> previews) {
    // Room's check throws if called inside a suspending transaction; the blocking transaction
    // below must not run there.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // A row that throws skips setTransactionSuccessful, so endTransaction rolls back every row
      // of this call.
      __insertionAdapterOfPreviewEntity.insert(previews);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final List<PreviewEntity> previews) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handleMultiple runs the delete once per entity; an entity matching no row deletes nothing
      // and raises no error.
      __deletionAdapterOfPreviewEntity.handleMultiple(previews);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final List<PreviewEntity> entities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfPreviewEntity.handleMultiple(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  protected List<PreviewEntity> queryByItemIds(final List<String> itemIds) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // One placeholder per id: three ids give in (?,?,?), and the argument count equals the id
    // count.
    _stringBuilder.append("SELECT * FROM previews WHERE item_id in (");
    final int _inputSize = itemIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Arguments are bound from index 1 in list order; a null id binds NULL, which IN never
    // matches, so it adds no rows.
    for (String _item : itemIds) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    __db.assertNotSuspendingTransaction();
    // The query runs outside any transaction; the cursor and the pooled statement are released in
    // finally even when reading fails.
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      // Column indexes are looked up once by name, so a missing column throws before any row is
      // read.
      final int _cursorIndexOfItemId = CursorUtil.getColumnIndexOrThrow(_cursor, "item_id");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfFormat = CursorUtil.getColumnIndexOrThrow(_cursor, "format");
      final int _cursorIndexOfDimension = CursorUtil.getColumnIndexOrThrow(_cursor, "dimension");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfEtag = CursorUtil.getColumnIndexOrThrow(_cursor, "etag");
      final int _cursorIndexOfLink = CursorUtil.getColumnIndexOrThrow(_cursor, "link");
      final int _cursorIndexOfDownloadState = CursorUtil.getColumnIndexOrThrow(_cursor, "download_state");
      // Presized to the row count; with no ORDER BY, rows come back in whatever order SQLite
      // returns them.
      final List<PreviewEntity> _result = new ArrayList<PreviewEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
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
        final PreviewEntity _item_1 = new PreviewEntity(_tmpItemId,_tmpType,_tmpFormat,_tmpDimension,_tmpStatus,_tmpEtag,_tmpLink,_tmpDownloadState);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
