/*
 * Reads and writes rows of the contacts table for the repository layer above it. Each batch write
 * binds its ContactEntity fields through the shared bindEntity helper or binds the id alone, and
 * runs the batch in its own transaction. applyChanges puts the inherited combined write inside one
 * outer transaction. The three observe methods return Flowables that re-query whenever a watched
 * table changes, while findByIds runs once and frees its statement straight away. Every read, live
 * or one-shot, goes through readEntities, which turns cursor rows back into entities and decodes
 * the stored Contact bytes with the shared converter.
 */
package com.ixlalor.mobile.contacts;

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

import com.ixlalor.pelteto.entities.Contact;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import io.reactivex.Flowable;

/**
 * Room access to the contacts table. The full Contact is kept as bytes in the contact column,
 * beside the id, names and type used to filter and sort.
 */
public final class ContactDaoImpl extends ContactDao {
  /**
   * Shared by every adapter and query. insert, delete and update each assert that they are not
   * inside a suspending transaction before opening their own.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<ContactEntity> __insertionAdapterOfContactEntity;

  /**
   * One instance serves both bindEntity and readEntities, so a Contact is written to and read from
   * the contact column by the same conversion.
   */
  private final ContactTypeConverters __contactTypeConverters = new ContactTypeConverters();

  private final EntityDeletionOrUpdateAdapter<ContactEntity> __deletionAdapterOfContactEntity;

  private final EntityDeletionOrUpdateAdapter<ContactEntity> __updateAdapterOfContactEntity;

  public ContactDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfContactEntity = new EntityInsertionAdapter<ContactEntity>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT: inserting an id that is already stored fails the statement.
        return "INSERT OR ABORT INTO `contacts`(`id`,`first_name`,`last_name`,`type`,`contact`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ContactEntity value) {
        bindEntity(stmt, value);
      }
    };
    // Deletes by id alone and binds no other field, so an entity whose other fields are out of
    // date still removes its row.
    this.__deletionAdapterOfContactEntity = new EntityDeletionOrUpdateAdapter<ContactEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `contacts` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ContactEntity value) {
        if (value.getContactId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getContactId());
        }
      }
    };
    // Placeholders 1 to 5 take the new values and 6 is the WHERE id. Both 1 and 6 come from
    // getContactId, so the id never changes, and an entity whose id is not stored matches no row
    // and changes nothing.
    this.__updateAdapterOfContactEntity = new EntityDeletionOrUpdateAdapter<ContactEntity>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `contacts` SET `id` = ?,`first_name` = ?,`last_name` = ?,`type` = ?,`contact` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ContactEntity value) {
        bindEntity(stmt, value);
        if (value.getContactId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getContactId());
        }
      }
    };
  }

  /**
   * Binds the five columns in table order, placeholders 1 to 5.
   */
  private void bindEntity(SupportSQLiteStatement stmt, ContactEntity value) {
    // A null field is bound as SQL NULL rather than failing the bind. The contact column gets NULL
    // when the converter returns null.
    if (value.getContactId() == null) {
      stmt.bindNull(1);
    } else {
      stmt.bindString(1, value.getContactId());
    }
    if (value.getFirstName() == null) {
      stmt.bindNull(2);
    } else {
      stmt.bindString(2, value.getFirstName());
    }
    if (value.getLastName() == null) {
      stmt.bindNull(3);
    } else {
      stmt.bindString(3, value.getLastName());
    }
    if (value.getType() == null) {
      stmt.bindNull(4);
    } else {
      stmt.bindString(4, value.getType());
    }
    final byte[] _tmp = __contactTypeConverters.toBytes(value.getContact());
    if (_tmp == null) {
      stmt.bindNull(5);
    } else {
      stmt.bindBlob(5, _tmp);
    }
  }

  @Override
  protected void insert(final List<ContactEntity> contacts) {
    // Each batch has its own transaction. If one row fails, for example an id already stored under
    // OR ABORT, setTransactionSuccessful is never reached and the whole list is rolled back, not
    // just that row.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfContactEntity.insert(contacts);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final List<ContactEntity> contacts) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Ids that are not in the table match no row and are passed over without error.
      __deletionAdapterOfContactEntity.handleMultiple(contacts);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  protected void update(final List<ContactEntity> contacts) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfContactEntity.handleMultiple(contacts);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void applyChanges(final List<? extends Contact> inserted, final List<? extends Contact> updated,
      final List<? extends Contact> deleted) {
    // The three writes nest inside this transaction: if one throws, none is kept.
    __db.beginTransaction();
    try {
      super.applyChanges(inserted, updated, deleted);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Flowable<List<ContactEntity>> observeAll() {
    // LOCALIZED compares by the device locale. Contacts that share a last name fall back to
    // first-name order, so two contacts with the same surname come out ordered by their first
    // names.
    final String _sql = "SELECT * FROM contacts ORDER BY last_name COLLATE LOCALIZED, first_name COLLATE LOCALIZED";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return createQueryFlowable(_statement, new String[]{"contacts"});
  }

  @Override
  public Flowable<List<ContactEntity>> observeByGroup(final String groupId) {
    // The five columns are named one by one because readEntities looks them up by plain name. A
    // SELECT * over the join would also return the contactgroup columns.
    final String _sql = "SELECT contacts.id, contacts.first_name, contacts.last_name, contacts.type, contacts.contact FROM contacts\n"
        + "\t\t\tINNER JOIN contactgroup ON contactgroup.contact_id = contacts.id\n"
        + "\t\t\tWHERE contactgroup.group_id = ? ORDER BY last_name COLLATE LOCALIZED, first_name COLLATE LOCALIZED";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // A null groupId binds NULL, and group_id = NULL is never true in SQL, so such a query emits
    // empty lists.
    if (groupId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, groupId);
    }
    // The join table is watched too, so adding a contact to a group re-runs the query.
    return createQueryFlowable(_statement, new String[]{"contacts", "contactgroup"});
  }

  @Override
  public Flowable<List<ContactEntity>> observeById(final String id) {
    final String _sql = "SELECT * FROM contacts WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // A null id, or an id that is not stored, matches no row, so the Flowable emits an empty list
    // rather than failing.
    if (id == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, id);
    }
    return createQueryFlowable(_statement, new String[]{"contacts"});
  }

  @Override
  protected List<ContactEntity> findByIds(final List<String> ids) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM contacts WHERE id IN (");
    final int _inputSize = ids.size();
    // One placeholder is added per id, so three ids give "IN (?,?,?)", bound at indexes 1, 2 and
    // 3. Duplicate ids still return each row once, and with no ORDER BY the rows need not follow
    // the order of ids.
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
      // This statement serves a single query, so it is released here. readEntities closes only the
      // cursor.
      _statement.release();
    }
  }

  /**
   * Re-runs the statement each time one of tables changes. The statement is released only when
   * the callable is collected, since every re-run reuses it.
   */
  private Flowable<List<ContactEntity>> createQueryFlowable(final RoomSQLiteQuery _statement, String[] tables) {
    // The false flag runs each re-query outside a transaction. Every run of call() reads with the
    // same statement.
    return RxRoom.createFlowable(__db, false, tables, new Callable<List<ContactEntity>>() {
      @Override
      protected void finalize() {
        _statement.release();
      }

      @Override
      public List<ContactEntity> call() throws Exception {
        return readEntities(_statement);
      }
    });
  }

  private List<ContactEntity> readEntities(RoomSQLiteQuery _statement) {
    // The cursor is closed in this method, but the statement belongs to the caller, which releases
    // it or keeps it for re-runs.
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      // getColumnIndexOrThrow fails at once when a query lacks one of the five columns. This is
      // why observeByGroup names all five.
      final int _cursorIndexOfContactId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfFirstName = CursorUtil.getColumnIndexOrThrow(_cursor, "first_name");
      final int _cursorIndexOfLastName = CursorUtil.getColumnIndexOrThrow(_cursor, "last_name");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfContact = CursorUtil.getColumnIndexOrThrow(_cursor, "contact");
      // The capacity is set from the row count, so the list does not grow while it is filled.
      final List<ContactEntity> _result = new ArrayList<ContactEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final String _tmpContactId = _cursor.getString(_cursorIndexOfContactId);
        final String _tmpFirstName = _cursor.getString(_cursorIndexOfFirstName);
        final String _tmpLastName = _cursor.getString(_cursorIndexOfLastName);
        final String _tmpType = _cursor.getString(_cursorIndexOfType);
        final byte[] _tmpBytes = _cursor.getBlob(_cursorIndexOfContact);
        final Contact _tmpContact = __contactTypeConverters.fromBytes(_tmpBytes);
        _result.add(new ContactEntity(_tmpContactId, _tmpFirstName, _tmpLastName, _tmpType, _tmpContact));
      }
      return _result;
    } finally {
      _cursor.close();
    }
  }
}
