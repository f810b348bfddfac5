/*
 * Reads and writes rows of the groups table, which holds an id, a name and the whole Group as
 * bytes. Insert, update and delete each bind through bindEntity or the id alone and run their
 * batch in their own transaction. applyChanges wraps the inherited combined write in an outer
 * transaction. getAllGroups returns a Flowable that re-reads whenever the groups table changes,
 * while queryByIds reads once and frees its statement. Both reads go through readEntities, which
 * decodes the stored bytes with the shared converter.
 */
package com.ixlalor.mobile.group;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.ixlalor.pelteto.entities.Group;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import io.reactivex.Flowable;

/**
 * Room access to the groups table. The full Group is kept as bytes in the group column, beside
 * the id and name used to filter and sort.
 */
public final class GroupDaoImpl extends GroupDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<GroupEntity> __insertionAdapterOfGroupEntity;

  /**
   * One instance serves both bindEntity and readEntities, so a Group is encoded and decoded the
   * same way.
   */
  private final GroupConverters __groupConverters = new GroupConverters();

  private final EntityDeletionOrUpdateAdapter<GroupEntity> __deletionAdapterOfGroupEntity;

  private final EntityDeletionOrUpdateAdapter<GroupEntity> __updateAdapterOfGroupEntity;

  public GroupDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfGroupEntity = new EntityInsertionAdapter<GroupEntity>(__db) {
      @Override
      public String createQuery() {
        // The group column is quoted with backticks because GROUP is an SQL keyword. Unquoted,
        // these statements would not parse.
        return "INSERT OR ABORT INTO `groups`(`id`,`name`,`group`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, GroupEntity value) {
        bindEntity(stmt, value);
      }
    };
    this.__deletionAdapterOfGroupEntity = new EntityDeletionOrUpdateAdapter<GroupEntity>(__db) {
      @Override
      public String createQuery() {
        // Deletes by id only. An id that is not stored matches no row and is passed over.
        return "DELETE FROM `groups` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, GroupEntity value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
      }
    };
    this.__updateAdapterOfGroupEntity = new EntityDeletionOrUpdateAdapter<GroupEntity>(__db) {
      @Override
      public String createQuery() {
        // Placeholder 4 is the WHERE id and takes the same value as placeholder 1, so the id
        // itself never changes. An entity whose id is not stored updates no row.
        return "UPDATE OR ABORT `groups` SET `id` = ?,`name` = ?,`group` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, GroupEntity value) {
        bindEntity(stmt, value);
        if (value.getId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getId());
        }
      }
    };
  }

  /**
   * Binds the three columns in table order, placeholders 1 to 3.
   */
  private void bindEntity(SupportSQLiteStatement stmt, GroupEntity value) {
    // A null field becomes SQL NULL, and the group column gets NULL when the converter returns
    // null.
    if (value.getId() == null) {
      stmt.bindNull(1);
    } else {
      stmt.bindString(1, value.getId());
    }
    if (value.getName() == null) {
      stmt.bindNull(2);
    } else {
      stmt.bindString(2, value.getName());
    }
    final byte[] _tmp = __groupConverters.toBytes(value.getGroup());
    if (_tmp == null) {
      stmt.bindNull(3);
    } else {
      stmt.bindBlob(3, _tmp);
    }
  }

  @Override
  protected void insertGroups(final List<GroupEntity> entities) {
    __db.assertNotSuspendingTransaction();
    // A failing row, such as a duplicate id under OR ABORT, stops setTransactionSuccessful, so the
    // whole list is rolled back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfGroupEntity.insert(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  protected void updateGroups(final List<GroupEntity> groups) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfGroupEntity.handleMultiple(groups);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteGroups(final List<GroupEntity> list) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfGroupEntity.handleMultiple(list);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void applyChanges(final List<? extends Group> groupsToAdd, final List<? extends Group> groupsToUpdate,
      final List<? extends Group> groupsToDelete) {
    // The three writes nest inside this transaction: if one throws, none is kept.
    __db.beginTransaction();
    try {
      super.applyChanges(groupsToAdd, groupsToUpdate, groupsToDelete);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Flowable<List<GroupEntity>> getAllGroups() {
    // Sorted by name using the device locale's collation.
    final String _sql = "SELECT * FROM groups ORDER BY name COLLATE LOCALIZED";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Only the groups table is watched, so writes to other tables do not re-run this query. The
    // false flag keeps each re-run outside a transaction.
    return RxRoom.createFlowable(__db, false, new String[]{"groups"}, new Callable<List<GroupEntity>>() {
      @Override
      public List<GroupEntity> call() throws Exception {
        return readEntities(_statement);
      }

      @Override
      protected void finalize() {
        // The statement is released only when the callable is collected, because every re-run
        // reuses it.
        _statement.release();
      }
    });
  }

  @Override
  protected List<GroupEntity> queryByIds(final List<String> ids) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM groups WHERE id IN (");
    final int _inputSize = ids.size();
    // One placeholder is added per id, so two ids give "IN (?,?)". Duplicate ids still yield each
    // row once, in no set order.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _inputSize);
    int _argIndex = 1;
    for (String _item : ids) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    __db.assertNotSuspendingTransaction();
    try {
      return readEntities(_statement);
    } finally {
      // This statement serves a single query, so it is released here after the read.
      _statement.release();
    }
  }

  private List<GroupEntity> readEntities(RoomSQLiteQuery _statement) {
    // The cursor is closed here, while the caller keeps ownership of the statement.
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      // Cursor column names need no quoting, so the keyword is looked up as plain "group".
      final int _cursorIndexOfGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "group");
      final List<GroupEntity> _result = new ArrayList<GroupEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final String _tmpId = _cursor.getString(_cursorIndexOfId);
        final String _tmpName = _cursor.getString(_cursorIndexOfName);
        final byte[] _tmpBytes = _cursor.getBlob(_cursorIndexOfGroup);
        final Group _tmpGroup = __groupConverters.fromBytes(_tmpBytes);
        _result.add(new GroupEntity(_tmpId, _tmpName, _tmpGroup));
      }
      return _result;
    } finally {
      _cursor.close();
    }
  }
}
