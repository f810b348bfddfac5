/*
 * Implements the Room database declared by AppDatabase at schema version 5, with five tables:
 * items, contacts, groups, the contactgroup join table and previews. createOpenHelper wires a
 * RoomOpenHelper delegate that creates, drops, validates and opens the schema, then hands it to
 * the SQLite helper factory set on the builder. The invalidation tracker watches the same five
 * tables, and clearAllTables empties them. Each DAO getter builds its DAO on first use, binds it
 * to this database and caches it in a volatile field.
 */
package com.ixlalor.mobile.data.common;

import android.os.Build;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.ixlalor.mobile.contactgroup.ContactGroupDao;
import com.ixlalor.mobile.contactgroup.ContactGroupDaoImpl;
import com.ixlalor.mobile.contacts.ContactDao;
import com.ixlalor.mobile.contacts.ContactDaoImpl;
import com.ixlalor.mobile.group.GroupDao;
import com.ixlalor.mobile.group.GroupDaoImpl;
import com.ixlalor.mobile.items.ItemDao;
import com.ixlalor.mobile.items.ItemDaoImpl;
import com.ixlalor.mobile.preview.PreviewDao;
import com.ixlalor.mobile.preview.PreviewDaoImpl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class AppDatabase_Impl extends AppDatabase {

    /**
     * Lazily created DAO caches. They are volatile so the unlocked null check in each getter sees
     * an instance that another thread has fully published.
     */
    private volatile ItemDao itemDao;
    private volatile ContactDao contactDao;
    private volatile GroupDao groupDao;
    private volatile ContactGroupDao contactGroupDao;
    private volatile PreviewDao previewDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(final DatabaseConfiguration configuration) {
        // Delegate(5) carries the schema version. RoomOpenHelper calls back into this delegate to
        // create tables in a fresh file, check the schema after migrations, and set up each opened
        // connection.
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(5) {
            @Override
            public void createAllTables(final SupportSQLiteDatabase _db) {
                // id is the text primary key. parent_id is the only nullable column here, and the
                // next statement gives it its own index.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `items` (`id` TEXT NOT NULL, `parent_id` TEXT, `name` TEXT NOT NULL, `is_dir` INTEGER NOT NULL, `modification_date` TEXT NOT NULL, `size` INTEGER NOT NULL, `content_type` TEXT NOT NULL, `item` BLOB NOT NULL, `sync_state` INTEGER NOT NULL, `is_favorite` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                _db.execSQL("CREATE  INDEX `idx_item_parent_id` ON `items` (`parent_id`)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `contacts` (`id` TEXT NOT NULL, `first_name` TEXT NOT NULL, `last_name` TEXT NOT NULL, `type` TEXT NOT NULL, `contact` BLOB NOT NULL, PRIMARY KEY(`id`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `groups` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, `group` BLOB NOT NULL, PRIMARY KEY(`id`))");
                // contactgroup links contacts to groups by the composite key (contact_id,
                // group_id). Deleting a contact or a group cascades to its links, but only while
                // foreign_keys is ON, which onOpen sets. group_id gets its own index because the
                // primary key index leads with contact_id.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `contactgroup` (`contact_id` TEXT NOT NULL, `group_id` TEXT NOT NULL, PRIMARY KEY(`contact_id`, `group_id`), FOREIGN KEY(`contact_id`) REFERENCES `contacts`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`group_id`) REFERENCES `groups`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
                _db.execSQL("CREATE  INDEX `index_contactgroup_group_id` ON `contactgroup` (`group_id`)");
                // A preview is keyed by item, type and dimension, so one item can hold several
                // previews. Deleting the item cascades to all of them.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `previews` (`item_id` TEXT NOT NULL, `type` TEXT NOT NULL, `format` TEXT, `dimension` TEXT NOT NULL, `status` TEXT NOT NULL, `etag` TEXT, `link` TEXT, `download_state` INTEGER NOT NULL, PRIMARY KEY(`item_id`, `type`, `dimension`), FOREIGN KEY(`item_id`) REFERENCES `items`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
                _db.execSQL("CREATE  INDEX `idx_item_id` ON `previews` (`item_id`)");
                // Room checks this stored identity string against the first string passed to
                // RoomOpenHelper below, so the two literals must stay equal.
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'cb813773bf2a5f871c4b918a6aac7151')");
            }

            @Override
            public void dropAllTables(final SupportSQLiteDatabase _db) {
                // Drops the five app tables. room_master_table is left in place.
                _db.execSQL("DROP TABLE IF EXISTS `items`");
                _db.execSQL("DROP TABLE IF EXISTS `contacts`");
                _db.execSQL("DROP TABLE IF EXISTS `groups`");
                _db.execSQL("DROP TABLE IF EXISTS `contactgroup`");
                _db.execSQL("DROP TABLE IF EXISTS `previews`");
            }

            @Override
            protected void onCreate(final SupportSQLiteDatabase _db) {
                // Forwards creation to each callback registered on the database builder.
                // mCallbacks may be null when none were added.
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(final SupportSQLiteDatabase _db) {
                // Stores the connection in the base class first, so the tracker setup and the
                // callbacks below can use it.
                mDatabase = _db;
                // SQLite leaves foreign key enforcement off on each new connection. Without this
                // line the ON DELETE CASCADE rules on contactgroup and previews would not fire.
                _db.execSQL("PRAGMA foreign_keys = ON");
                // Sets up the invalidation tracker's bookkeeping on this connection before any
                // user callback runs.
                internalInitInvalidationTracker(_db);
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            @Override
            public void onPreMigrate(final SupportSQLiteDatabase _db) {
                // Removes Room's FTS sync triggers before migrations run. None of these tables is
                // FTS, and onPostMigrate recreates nothing.
                DBUtil.dropFtsSyncTriggers(_db);
            }

            @Override
            public void onPostMigrate(final SupportSQLiteDatabase _db) {
            }

            @Override
            protected void validateMigration(final SupportSQLiteDatabase _db) {
                // Builds the expected shape of each table and compares it with what TableInfo.read
                // finds on disk after a migration. The first mismatch throws IllegalStateException
                // showing both forms. The Column arguments are name, type, NOT NULL, and primary
                // key position, where 0 means the column is not part of the key.
                final HashMap<String, TableInfo.Column> _columnsItems = new HashMap<String, TableInfo.Column>(10);
                _columnsItems.put("id", new TableInfo.Column("id", "TEXT", true, 1));
                _columnsItems.put("parent_id", new TableInfo.Column("parent_id", "TEXT", false, 0));
                _columnsItems.put("name", new TableInfo.Column("name", "TEXT", true, 0));
                _columnsItems.put("is_dir", new TableInfo.Column("is_dir", "INTEGER", true, 0));
                _columnsItems.put("modification_date", new TableInfo.Column("modification_date", "TEXT", true, 0));
                _columnsItems.put("size", new TableInfo.Column("size", "INTEGER", true, 0));
                _columnsItems.put("content_type", new TableInfo.Column("content_type", "TEXT", true, 0));
                _columnsItems.put("item", new TableInfo.Column("item", "BLOB", true, 0));
                _columnsItems.put("sync_state", new TableInfo.Column("sync_state", "INTEGER", true, 0));
                _columnsItems.put("is_favorite", new TableInfo.Column("is_favorite", "INTEGER", true, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysItems = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesItems = new HashSet<TableInfo.Index>(1);
                _indicesItems.add(new TableInfo.Index("idx_item_parent_id", false, Arrays.asList("parent_id")));
                final TableInfo _infoItems = new TableInfo("items", _columnsItems, _foreignKeysItems, _indicesItems);
                final TableInfo _existingItems = TableInfo.read(_db, "items");
                if (!_infoItems.equals(_existingItems)) {
                    throw new IllegalStateException("Migration didn't properly handle items(com.ixlalor.mobile.data.item.ItemDB).\n"
                            + " Expected:\n" + _infoItems + "\n"
                            + " Found:\n" + _existingItems);
                }
                final HashMap<String, TableInfo.Column> _columnsContacts = new HashMap<String, TableInfo.Column>(5);
                _columnsContacts.put("id", new TableInfo.Column("id", "TEXT", true, 1));
                _columnsContacts.put("first_name", new TableInfo.Column("first_name", "TEXT", true, 0));
                _columnsContacts.put("last_name", new TableInfo.Column("last_name", "TEXT", true, 0));
                _columnsContacts.put("type", new TableInfo.Column("type", "TEXT", true, 0));
                _columnsContacts.put("contact", new TableInfo.Column("contact", "BLOB", true, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysContacts = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesContacts = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoContacts = new TableInfo("contacts", _columnsContacts, _foreignKeysContacts, _indicesContacts);
                final TableInfo _existingContacts = TableInfo.read(_db, "contacts");
                if (!_infoContacts.equals(_existingContacts)) {
                    throw new IllegalStateException("Migration didn't properly handle contacts(com.ixlalor.mobile.data.contact.ContactDB).\n"
                            + " Expected:\n" + _infoContacts + "\n"
                            + " Found:\n" + _existingContacts);
                }
                final HashMap<String, TableInfo.Column> _columnsGroups = new HashMap<String, TableInfo.Column>(3);
                _columnsGroups.put("id", new TableInfo.Column("id", "TEXT", true, 1));
                _columnsGroups.put("name", new TableInfo.Column("name", "TEXT", true, 0));
                _columnsGroups.put("group", new TableInfo.Column("group", "BLOB", true, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysGroups = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesGroups = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoGroups = new TableInfo("groups", _columnsGroups, _foreignKeysGroups, _indicesGroups);
                final TableInfo _existingGroups = TableInfo.read(_db, "groups");
                if (!_infoGroups.equals(_existingGroups)) {
                    throw new IllegalStateException("Migration didn't properly handle groups(com.ixlalor.mobile.data.group.GroupDB).\n"
                            + " Expected:\n" + _infoGroups + "\n"
                            + " Found:\n" + _existingGroups);
                }
                final HashMap<String, TableInfo.Column> _columnsContactgroup = new HashMap<String, TableInfo.Column>(2);
                // Positions 1 and 2 record the key as (contact_id, group_id) in that order.
                // Swapping them would fail validation against the CREATE statement above.
                _columnsContactgroup.put("contact_id", new TableInfo.Column("contact_id", "TEXT", true, 1));
                _columnsContactgroup.put("group_id", new TableInfo.Column("group_id", "TEXT", true, 2));
                final HashSet<TableInfo.ForeignKey> _foreignKeysContactgroup = new HashSet<TableInfo.ForeignKey>(2);
                // The ForeignKey arguments are referenced table, ON DELETE, ON UPDATE, local
                // columns and referenced columns. They must match the CASCADE and NO ACTION
                // clauses in createAllTables.
                _foreignKeysContactgroup.add(new TableInfo.ForeignKey("contacts", "CASCADE", "NO ACTION", Arrays.asList("contact_id"), Arrays.asList("id")));
                _foreignKeysContactgroup.add(new TableInfo.ForeignKey("groups", "CASCADE", "NO ACTION", Arrays.asList("group_id"), Arrays.asList("id")));
                final HashSet<TableInfo.Index> _indicesContactgroup = new HashSet<TableInfo.Index>(1);
                _indicesContactgroup.add(new TableInfo.Index("index_contactgroup_group_id", false, Arrays.asList("group_id")));
                final TableInfo _infoContactgroup = new TableInfo("contactgroup", _columnsContactgroup, _foreignKeysContactgroup, _indicesContactgroup);
                final TableInfo _existingContactgroup = TableInfo.read(_db, "contactgroup");
                if (!_infoContactgroup.equals(_existingContactgroup)) {
                    throw new IllegalStateException("Migration didn't properly handle contactgroup(com.ixlalor.mobile.data.contactgroup.ContactGroup).\n"
                            + " Expected:\n" + _infoContactgroup + "\n"
                            + " Found:\n" + _existingContactgroup);
                }
                final HashMap<String, TableInfo.Column> _columnsPreviews = new HashMap<String, TableInfo.Column>(8);
                // Key positions 1, 2 and 3 mirror PRIMARY KEY(item_id, type, dimension). format,
                // etag and link are the nullable columns.
                _columnsPreviews.put("item_id", new TableInfo.Column("item_id", "TEXT", true, 1));
                _columnsPreviews.put("type", new TableInfo.Column("type", "TEXT", true, 2));
                _columnsPreviews.put("format", new TableInfo.Column("format", "TEXT", false, 0));
                _columnsPreviews.put("dimension", new TableInfo.Column("dimension", "TEXT", true, 3));
                _columnsPreviews.put("status", new TableInfo.Column("status", "TEXT", true, 0));
                _columnsPreviews.put("etag", new TableInfo.Column("etag", "TEXT", false, 0));
                _columnsPreviews.put("link", new TableInfo.Column("link", "TEXT", false, 0));
                _columnsPreviews.put("download_state", new TableInfo.Column("download_state", "INTEGER", true, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysPreviews = new HashSet<TableInfo.ForeignKey>(1);
                _foreignKeysPreviews.add(new TableInfo.ForeignKey("items", "CASCADE", "NO ACTION", Arrays.asList("item_id"), Arrays.asList("id")));
                final HashSet<TableInfo.Index> _indicesPreviews = new HashSet<TableInfo.Index>(1);
                _indicesPreviews.add(new TableInfo.Index("idx_item_id", false, Arrays.asList("item_id")));
                final TableInfo _infoPreviews = new TableInfo("previews", _columnsPreviews, _foreignKeysPreviews, _indicesPreviews);
                final TableInfo _existingPreviews = TableInfo.read(_db, "previews");
                if (!_infoPreviews.equals(_existingPreviews)) {
                    throw new IllegalStateException("Migration didn't properly handle previews(com.ixlalor.mobile.data.preview.PreviewDB).\n"
                            + " Expected:\n" + _infoPreviews + "\n"
                            + " Found:\n" + _existingPreviews);
                }
            }
        }, "cb813773bf2a5f871c4b918a6aac7151", "23e0a0844563f97453149d14505b96d9");
        // Puts the Room callback into a helper configuration for the builder's context and file
        // name. The factory chosen on the builder then turns that configuration into the actual
        // helper.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(_openCallback)
                .build();
        final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // There are no FTS shadow tables and no views, so both maps are empty and only the five
        // listed tables are tracked.
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "items","contacts","groups","contactgroup","previews");
    }

    @Override
    public void clearAllTables() {
        // Rejects main-thread calls through the base class before the database is touched.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        final boolean _supportsDeferForeignKeys = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
        try {
            if (!_supportsDeferForeignKeys) {
                _db.execSQL("PRAGMA foreign_keys = FALSE");
            }
            super.beginTransaction();
            if (_supportsDeferForeignKeys) {
                // Deferring foreign key checks to commit lets the tables be emptied in this fixed
                // order without a constraint error partway through.
                _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
            }
            _db.execSQL("DELETE FROM `items`");
            _db.execSQL("DELETE FROM `contacts`");
            _db.execSQL("DELETE FROM `groups`");
            _db.execSQL("DELETE FROM `contactgroup`");
            _db.execSQL("DELETE FROM `previews`");
            super.setTransactionSuccessful();
        } finally {
            // This runs even if a DELETE throws. It closes the transaction and, on old devices,
            // switches foreign keys back on.
            super.endTransaction();
            if (!_supportsDeferForeignKeys) {
                _db.execSQL("PRAGMA foreign_keys = TRUE");
            }
            // Forces a full WAL checkpoint so the deletions reach the main file, then VACUUM
            // shrinks it. SQLite refuses VACUUM inside a transaction, so it is skipped while an
            // outer transaction is still open.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public ItemDao itemDao() {
        // Double-checked lazy creation. The unlocked read is the fast path, and the second null
        // check under the lock stops two threads from each building a DAO. The other getters below
        // follow the same pattern.
        if (itemDao != null) {
            return itemDao;
        } else {
            synchronized(this) {
                if(itemDao == null) {
                    itemDao = new ItemDaoImpl(this);
                }
                return itemDao;
            }
        }
    }

    @Override
    public PreviewDao previewDao() {
        if (previewDao != null) {
            return previewDao;
        } else {
            synchronized(this) {
                if(previewDao == null) {
                    previewDao = new PreviewDaoImpl(this);
                }
                return previewDao;
            }
        }
    }

    @Override
    public GroupDao groupDao() {
        if (groupDao != null) {
            return groupDao;
        } else {
            synchronized(this) {
                if(groupDao == null) {
                    groupDao = new GroupDaoImpl(this);
                }
                return groupDao;
            }
        }
    }

    @Override
    public ContactDao contactDao() {
        if (contactDao != null) {
            return contactDao;
        } else {
            synchronized(this) {
                if(contactDao == null) {
                    contactDao = new ContactDaoImpl(this);
                }
                return contactDao;
            }
        }
    }

    /**
     * Returns the ContactGroupDao through the overridden shareDao name, backed by the
     * contactGroupDao cache.
     */
    @Override
    public ContactGroupDao shareDao() {
        if (contactGroupDao != null) {
            return contactGroupDao;
        } else {
            synchronized(this) {
                if(contactGroupDao == null) {
                    contactGroupDao = new ContactGroupDaoImpl(this);
                }
                return contactGroupDao;
            }
        }
    }
}
