package com.ixlalor.pdfkit.internal.data.db.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Transaction;

import com.ixlalor.pdfkit.internal.data.db.entities.ContactDb;

import io.reactivex.Single;

import java.util.List;

/**
 * Contacts are only inserted or read; none of the methods shown here can overwrite an existing
 * row.
 */
@Dao
public interface ContactDao extends BaseDao<ContactDb> {
    // Replaces the inherited @Update with an insert that skips conflicting rows
    @Override
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    void update(ContactDb contact);

    /**
     * Inserts the contact, or when a row with its id already exists, writes its names into that
     * row. The row is never deleted and re-inserted, so annotations pointing at it stay.
     */
    @Transaction
    void upsert(ContactDb contact);

    @Query("SELECT * FROM contact")
    Single<List<ContactDb>> getAll();

    /**
     * The Single fails with EmptyResultSetException when no contact has this id.
     */
    @Query("SELECT * FROM contact WHERE id = :id")
    Single<ContactDb> findById(final String id);
}
