package com.ixlalor.pdfkit.internal.data.db.dao;

import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Update;

/**
 * Interface for database operations regarding a single entity.
 * @param <T> The entity the DAO deals with
 */
public interface BaseDao<T> {
    /**
     * Insert an entity into the table.
     */
    @Insert
    void insert(T entity);

    /**
     * Update an entity in the table.
     */
    @Update
    void update(T entity);

    /**
     * Delete an entity from the table.
     */
    @Delete
    void delete(T entity);
}
