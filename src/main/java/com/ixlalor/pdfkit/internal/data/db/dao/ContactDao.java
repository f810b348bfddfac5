package com.ixlalor.pdfkit.internal.data.db.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.ixlalor.pdfkit.internal.data.db.c.ContactEntity;

import io.reactivex.Single;

import java.util.List;

/**
 * Contacts are only inserted or read; none of the methods shown here can overwrite an existing
 * row.
 */
@Dao
public interface ContactDao extends BaseDao<ContactEntity> {
    // Replaces the inherited @Update with an insert that skips conflicting rows
    @Override
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    void update(ContactEntity contact);

    @Query("SELECT * FROM contact")
    Single<List<ContactEntity>> getAll();

    /**
     * The Single fails with EmptyResultSetException when no contact has this id.
     */
    @Query("SELECT * FROM contact WHERE id = :id")
    Single<ContactEntity> findById(final String id);
}
