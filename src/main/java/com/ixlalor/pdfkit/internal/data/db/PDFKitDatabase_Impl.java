/*
 * Concrete Room database for the annotation, contact and recipient tables. createOpenHelper
 * supplies a delegate that creates the schema, enables foreign keys on open and checks the schema
 * after migrations. createInvalidationTracker registers the three tables for change tracking, and
 * clearAllTables empties them in one transaction. The DAO getters lazily create one DAO per
 * database instance.
 */
package com.ixlalor.pdfkit.internal.data.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.ixlalor.pdfkit.internal.data.db.dao.AnnotationDao;
import com.ixlalor.pdfkit.internal.data.db.dao.AnnotationDaoImpl;
import com.ixlalor.pdfkit.internal.data.db.dao.ContactDao;
import com.ixlalor.pdfkit.internal.data.db.dao.ContactDaoImpl;
import com.ixlalor.pdfkit.internal.data.db.dao.RecipientDao;
import com.ixlalor.pdfkit.internal.data.db.dao.RecipientDaoImpl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class PDFKitDatabase_Impl extends PDFKitDatabase {
  /**
   * Each DAO is created on first request and then reused; volatile lets the unlocked read in the
   * getters see a fully constructed instance.
   */
  private volatile RecipientDao _recipientDao;

  private volatile AnnotationDao _annotationDao;

  private volatile ContactDao _contactDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The delegate's 1 is the schema version, matching the @Database version; the two hash strings
    // passed at the end are what RoomOpenHelper compares with the stored identity hash to detect a
    // changed schema.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // local_id is the primary key and remote_id may be null; author_id must name an existing
        // contact, and deleting that contact deletes the annotation.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `annotation` (`local_id` TEXT NOT NULL, `remote_id` TEXT, `item_id` TEXT NOT NULL, `author_id` TEXT NOT NULL, `creation_date` TEXT NOT NULL, `modification_date` TEXT NOT NULL, `to_sync` INTEGER NOT NULL, `xfdf` TEXT NOT NULL, PRIMARY KEY(`local_id`), FOREIGN KEY(`author_id`) REFERENCES `contact`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // The unique index on remote_id is required because recipient's foreign key references
        // that column; SQLite still allows several annotations with a null remote_id.
        _db.execSQL("CREATE UNIQUE INDEX `index_annotation_remote_id` ON `annotation` (`remote_id`)");
        _db.execSQL("CREATE  INDEX `index_annotation_author_id` ON `annotation` (`author_id`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `contact` (`id` TEXT NOT NULL, `first_name` TEXT NOT NULL, `last_name` TEXT NOT NULL, PRIMARY KEY(`id`))");
        // A recipient row pairs an annotation's remote_id with a contact; deleting either parent
        // deletes the row, and the composite key stops the same pair being stored twice.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `recipient` (`annotation_remote_id` TEXT NOT NULL, `contact_id` TEXT NOT NULL, PRIMARY KEY(`annotation_remote_id`, `contact_id`), FOREIGN KEY(`annotation_remote_id`) REFERENCES `annotation`(`remote_id`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`contact_id`) REFERENCES `contact`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        _db.execSQL("CREATE  INDEX `index_recipient_contact_id` ON `recipient` (`contact_id`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Records the identity hash so a later open can tell whether the on-disk schema matches
        // this one.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'a2f2b639def60576ab84cc3e1f79206f')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `annotation`");
        _db.execSQL("DROP TABLE IF EXISTS `contact`");
        _db.execSQL("DROP TABLE IF EXISTS `recipient`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // mCallbacks holds callbacks registered on the database builder; each is told about
        // creation in registration order.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        mDatabase = _db;
        _db.execSQL("PRAGMA foreign_keys = ON");
        // Prepares invalidation tracking on this connection before any onOpen callbacks run.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      // Runs after a migration: for each table it builds the expected columns, foreign keys and
      // indices, reads the actual ones with TableInfo.read, and throws IllegalStateException
      // listing both when they differ, so a migration that leaves the wrong schema fails at open
      // rather than later.
      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsAnnotation = new HashMap<String, TableInfo.Column>(8);
        // Column arguments are name, type, not-null and primary key position; 1 here marks
        // local_id as the only key column, 0 marks columns outside the key.
        _columnsAnnotation.put("local_id", new TableInfo.Column("local_id", "TEXT", true, 1));
        _columnsAnnotation.put("remote_id", new TableInfo.Column("remote_id", "TEXT", false, 0));
        _columnsAnnotation.put("item_id", new TableInfo.Column("item_id", "TEXT", true, 0));
        _columnsAnnotation.put("author_id", new TableInfo.Column("author_id", "TEXT", true, 0));
        _columnsAnnotation.put("creation_date", new TableInfo.Column("creation_date", "TEXT", true, 0));
        _columnsAnnotation.put("modification_date", new TableInfo.Column("modification_date", "TEXT", true, 0));
        _columnsAnnotation.put("to_sync", new TableInfo.Column("to_sync", "INTEGER", true, 0));
        _columnsAnnotation.put("xfdf", new TableInfo.Column("xfdf", "TEXT", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAnnotation = new HashSet<TableInfo.ForeignKey>(1);
        // Arguments are parent table, ON DELETE action, ON UPDATE action, child columns and parent
        // columns, mirroring the CREATE TABLE clause.
        _foreignKeysAnnotation.add(new TableInfo.ForeignKey("contact", "CASCADE", "NO ACTION", Arrays.asList("author_id"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesAnnotation = new HashSet<TableInfo.Index>(2);
        _indicesAnnotation.add(new TableInfo.Index("index_annotation_remote_id", true, Arrays.asList("remote_id")));
        _indicesAnnotation.add(new TableInfo.Index("index_annotation_author_id", false, Arrays.asList("author_id")));
        final TableInfo _infoAnnotation = new TableInfo("annotation", _columnsAnnotation, _foreignKeysAnnotation, _indicesAnnotation);
        final TableInfo _existingAnnotation = TableInfo.read(_db, "annotation");
        if (!_infoAnnotation.equals(_existingAnnotation)) {
          throw new IllegalStateException("Migration didn't properly handle annotation(com.ixlalor.pdfkit.internal.data.db.entities.AnnotationDb).\n"
                  + " Expected:\n" + _infoAnnotation + "\n"
                  + " Found:\n" + _existingAnnotation);
        }
        final HashMap<String, TableInfo.Column> _columnsContact = new HashMap<String, TableInfo.Column>(3);
        _columnsContact.put("id", new TableInfo.Column("id", "TEXT", true, 1));
        _columnsContact.put("first_name", new TableInfo.Column("first_name", "TEXT", true, 0));
        _columnsContact.put("last_name", new TableInfo.Column("last_name", "TEXT", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysContact = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesContact = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoContact = new TableInfo("contact", _columnsContact, _foreignKeysContact, _indicesContact);
        final TableInfo _existingContact = TableInfo.read(_db, "contact");
        if (!_infoContact.equals(_existingContact)) {
          throw new IllegalStateException("Migration didn't properly handle contact(com.ixlalor.pdfkit.internal.data.db.entities.ContactDb).\n"
                  + " Expected:\n" + _infoContact + "\n"
                  + " Found:\n" + _existingContact);
        }
        final HashMap<String, TableInfo.Column> _columnsRecipient = new HashMap<String, TableInfo.Column>(2);
        _columnsRecipient.put("annotation_remote_id", new TableInfo.Column("annotation_remote_id", "TEXT", true, 1));
        // Key positions 1 and 2 give the composite key's column order, annotation_remote_id then
        // contact_id.
        _columnsRecipient.put("contact_id", new TableInfo.Column("contact_id", "TEXT", true, 2));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRecipient = new HashSet<TableInfo.ForeignKey>(2);
        _foreignKeysRecipient.add(new TableInfo.ForeignKey("annotation", "CASCADE", "NO ACTION", Arrays.asList("annotation_remote_id"), Arrays.asList("remote_id")));
        _foreignKeysRecipient.add(new TableInfo.ForeignKey("contact", "CASCADE", "NO ACTION", Arrays.asList("contact_id"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesRecipient = new HashSet<TableInfo.Index>(1);
        _indicesRecipient.add(new TableInfo.Index("index_recipient_contact_id", false, Arrays.asList("contact_id")));
        final TableInfo _infoRecipient = new TableInfo("recipient", _columnsRecipient, _foreignKeysRecipient, _indicesRecipient);
        final TableInfo _existingRecipient = TableInfo.read(_db, "recipient");
        if (!_infoRecipient.equals(_existingRecipient)) {
          throw new IllegalStateException("Migration didn't properly handle recipient(com.ixlalor.pdfkit.internal.data.db.entities.RecipientDb).\n"
                  + " Expected:\n" + _infoRecipient + "\n"
                  + " Found:\n" + _existingRecipient);
        }
      }
    }, "a2f2b639def60576ab84cc3e1f79206f", "08edee85a9d7ebb16e4833075cd74f7c");
    // The helper is opened under the configured database name with the delegate-backed callback,
    // and the configured factory decides the SQLite implementation.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // No shadow tables or views exist, so only the three base tables are tracked.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "annotation","contact","recipient");
  }

  @Override
  public void clearAllTables() {
    // Clearing runs blocking SQL and VACUUM, so calling it on the main thread throws.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    boolean _supportsDeferForeignKeys = android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP;
    try {
      if (!_supportsDeferForeignKeys) {
        _db.execSQL("PRAGMA foreign_keys = FALSE");
      }
      super.beginTransaction();
      if (_supportsDeferForeignKeys) {
        _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
      }
      // With checks deferred, the delete order does not matter: all three tables are empty by
      // commit, so no reference is left dangling.
      _db.execSQL("DELETE FROM `annotation`");
      _db.execSQL("DELETE FROM `contact`");
      _db.execSQL("DELETE FROM `recipient`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      if (!_supportsDeferForeignKeys) {
        _db.execSQL("PRAGMA foreign_keys = TRUE");
      }
      // A full WAL checkpoint writes the emptied pages back to the main file before VACUUM shrinks
      // it.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped when an outer transaction is
      // still open.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public RecipientDao recipientDao() {
    if (_recipientDao != null) {
      return _recipientDao;
    } else {
      // Double-checked locking: the synchronized re-check ensures two threads racing on first use
      // still share one RecipientDaoImpl; annotationDao and contactDao follow the same pattern.
      synchronized(this) {
        if(_recipientDao == null) {
          _recipientDao = new RecipientDaoImpl(this);
        }
        return _recipientDao;
      }
    }
  }

  @Override
  public AnnotationDao annotationDao() {
    if (_annotationDao != null) {
      return _annotationDao;
    } else {
      synchronized(this) {
        if(_annotationDao == null) {
          _annotationDao = new AnnotationDaoImpl(this);
        }
        return _annotationDao;
      }
    }
  }

  @Override
  public ContactDao contactDao() {
    if (_contactDao != null) {
      return _contactDao;
    } else {
      synchronized(this) {
        if(_contactDao == null) {
          _contactDao = new ContactDaoImpl(this);
        }
        return _contactDao;
      }
    }
  }
}
