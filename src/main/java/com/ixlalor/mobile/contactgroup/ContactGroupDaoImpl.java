/*
 * Room implementation of the contact-group DAO: the constructor prepares one insert and one delete
 * statement adapter, each binding contact_id then group_id, and the write methods run them inside
 * transactions. applyChanges wraps the inherited insert-then-delete sequence in an outer
 * transaction, and findByContactId maps each matching row back to a ContactGroup. All calls here
 * block and go through the shared RoomDatabase.
 */
package com.ixlalor.mobile.contactgroup;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

/**
 * Room access to the contactgroup table. A row is found by contact_id and group_id together.
 */
public final class ContactGroupDaoImpl extends ContactGroupDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<ContactGroup> __insertionAdapterOfContactGroup;

  private final EntityDeletionOrUpdateAdapter<ContactGroup> __deletionAdapterOfContactGroup;

  public ContactGroupDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfContactGroup = new EntityInsertionAdapter<ContactGroup>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means a row that collides with a stored one on a unique constraint replaces
        // it instead of raising an error.
        return "INSERT OR REPLACE INTO `contactgroup`(`contact_id`,`group_id`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ContactGroup value) {
        // A null id is bound as SQL NULL; indexes 1 and 2 follow the column list of the query.
        if (value.getContactId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getContactId());
        }
        if (value.getGroupId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getGroupId());
        }
      }
    };
    this.__deletionAdapterOfContactGroup = new EntityDeletionOrUpdateAdapter<ContactGroup>(__db) {
      @Override
      public String createQuery() {
        // Under SQL rules NULL never equals anything, so a link with a null id matches no row and
        // deletes nothing.
        return "DELETE FROM `contactgroup` WHERE `contact_id` = ? AND `group_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ContactGroup value) {
        if (value.getContactId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getContactId());
        }
        if (value.getGroupId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getGroupId());
        }
      }
    };
  }

  @Override
  protected void insertLinks(final List<ContactGroup> links) {
    // Room's check that this blocking call is not made inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfContactGroup.insert(links);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  protected void deleteLinks(final List<ContactGroup> links) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Runs the delete once per link; a row that is already gone simply matches nothing.
      __deletionAdapterOfContactGroup.handleMultiple(links);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void applyChanges(final List<ContactGroup> inserted, final List<ContactGroup> deleted) {
    // The insert and delete transactions nest inside this one, so both are kept or neither.
    __db.beginTransaction();
    try {
      // The parent inserts first and deletes second, so a link given in both lists ends up
      // removed.
      super.applyChanges(inserted, deleted);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<ContactGroup> findByContactId(final String contactId) {
    final String _sql = "SELECT * FROM contactgroup WHERE contact_id = ?";
    // A pooled statement with one argument slot; it goes back to the pool in the finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (contactId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, contactId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfContactId = CursorUtil.getColumnIndexOrThrow(_cursor, "contact_id");
      final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "group_id");
      // Sized from the row count; no match gives an empty list, never null.
      final List<ContactGroup> _result = new ArrayList<ContactGroup>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final String _tmpContactId = _cursor.getString(_cursorIndexOfContactId);
        final String _tmpGroupId = _cursor.getString(_cursorIndexOfGroupId);
        _result.add(new ContactGroup(_tmpContactId, _tmpGroupId));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
