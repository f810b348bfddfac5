/*
 * Declares the Room database for items, contacts, groups, contact-group links and previews, with
 * one DAO for each, and builds the domain repositories over those DAOs. createDatabase opens it at
 * a given file path. A version 1 schema is rebuilt from scratch, while versions 2 to 4 step
 * forward through the listed migrations to version 5.
 */
package com.ixlalor.mobile.data.common

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.ixlalor.mobile.contacts.ContactDao
import com.ixlalor.mobile.contacts.ContactEntity
import com.ixlalor.mobile.contacts.ContactQuery
import com.ixlalor.mobile.contacts.ContactRepository
import com.ixlalor.mobile.contacts.ContactSortOrder
import com.ixlalor.mobile.contacts.ContactTypeConverters
import com.ixlalor.mobile.contactgroup.ContactGroup
import com.ixlalor.mobile.contactgroup.ContactGroupDao
import com.ixlalor.mobile.group.GroupConverters
import com.ixlalor.mobile.group.GroupDao
import com.ixlalor.mobile.group.GroupEntity
import com.ixlalor.mobile.group.GroupQuery
import com.ixlalor.mobile.group.GroupRepository
import com.ixlalor.mobile.group.GroupSortOrder
import com.ixlalor.mobile.items.ItemConverters
import com.ixlalor.mobile.items.ItemDao
import com.ixlalor.mobile.items.ItemEntity
import com.ixlalor.mobile.items.ItemQuery
import com.ixlalor.mobile.items.ItemRepository
import com.ixlalor.mobile.items.ItemSortOrder
import com.ixlalor.mobile.preview.PreviewDao
import com.ixlalor.mobile.preview.PreviewEntity
import com.ixlalor.pelteto.entities.Contact
import com.ixlalor.pelteto.entities.Group
import com.ixlalor.pelteto.entities.Item
import java.io.File

/**
 * Raising version needs a matching Migration in createDatabase, or Room throws on opening any
 * older database not covered by a migration or the destructive fallback.
 */
@Database(
        entities = [ItemEntity::class, ContactEntity::class, GroupEntity::class, ContactGroup::class, PreviewEntity::class],
        version = 5,
        exportSchema = false
)
@TypeConverters(ItemConverters::class, ContactTypeConverters::class, GroupConverters::class)
abstract class AppDatabase : RoomDatabase(), DataMarker {
    abstract fun itemDao(): ItemDao

    abstract fun contactDao(): ContactDao

    abstract fun groupDao(): GroupDao

    abstract fun shareDao(): ContactGroupDao

    abstract fun previewDao(): PreviewDao

    /**
     * Each call builds a new repository; items also need the preview DAO.
     */
    fun createItemRepository(): QueryRepository<Item, ItemQuery, ItemSortOrder> =
            ItemRepository(itemDao(), previewDao())

    fun createContactRepository(): QueryRepository<Contact, ContactQuery, ContactSortOrder> =
            ContactRepository(contactDao(), groupDao(), shareDao())

    fun createGroupRepository(): QueryRepository<Group, GroupQuery, GroupSortOrder> =
            GroupRepository(groupDao())

    companion object {
        private val migration2To3: Migration = object : Migration(2, 3) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // SQLite requires a default when ALTER TABLE adds a NOT NULL column, so existing
                // rows get sync_state 0.
                database.execSQL("ALTER TABLE items ADD COLUMN sync_state INTEGER NOT NULL DEFAULT 0")
            }
        }

        private val migration3To4: Migration = object : Migration(3, 4) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Table, keys, foreign key and index must match what Room derives from
                // PreviewEntity, or schema validation fails after migrating; deleting an item
                // cascades to its previews.
                database.execSQL("CREATE TABLE IF NOT EXISTS `previews` (`item_id` TEXT NOT NULL, `type` TEXT NOT NULL, `format` TEXT, `dimension` TEXT NOT NULL, `status` TEXT NOT NULL, `etag` TEXT, `link` TEXT, `download_state` INTEGER NOT NULL, PRIMARY KEY(`item_id`, `type`, `dimension`), FOREIGN KEY(`item_id`) REFERENCES `items`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
                database.execSQL("CREATE  INDEX `idx_item_id` ON `previews` (`item_id`)")
            }
        }
        private val migration4To5: Migration = object : Migration(4, 5) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("ALTER TABLE items ADD COLUMN is_favorite INTEGER NOT NULL DEFAULT 0")
            }
        }

        // Steps run in sequence; for example, a version 3 file applies migration3To4 then
        // migration4To5, while a version 1 file is deleted and recreated, losing its data.
        fun createDatabase(context: Context, file: File): AppDatabase =
                Room.databaseBuilder(context, AppDatabase::class.java, file.absolutePath)
                        .fallbackToDestructiveMigrationFrom(1)
                        .addMigrations(migration2To3, migration3To4, migration4To5)
                        .build()
    }
}
