/*
 * Declares the annotation table queries on top of the shared insert, update and delete from
 * BaseDao. One-shot lookups come back as Single, while the unsynced count and the single-row watch
 * come back as Flowable streams that query again as the table changes.
 */
package com.ixlalor.pdfkit.internal.data.db.dao;

import androidx.room.Dao;
import androidx.room.Query;

import com.ixlalor.pdfkit.internal.data.db.entities.AnnotationDb;

import io.reactivex.Flowable;
import io.reactivex.Single;

import java.util.List;

@Dao
public interface AnnotationDao extends com.ixlalor.pdfkit.internal.data.db.dao.BaseDao<AnnotationDb> {
    @Query("SELECT * FROM annotation WHERE to_sync != 0")
    Single<List<AnnotationDb>> getUnsynced();

    @Query("SELECT * FROM annotation WHERE item_id = :itemId")
    Single<List<AnnotationDb>> findByItemId(String itemId);

    @Query("SELECT COUNT(*) FROM annotation WHERE item_id = :itemId AND to_sync != 0")
    Flowable<Long> observeUnsyncedCount(String itemId);

    /**
     * A missing row makes this Single fail with EmptyResultSetException instead of emitting null.
     */
    @Query("SELECT * FROM annotation WHERE local_id = :localId")
    Single<AnnotationDb> findByLocalId(String localId);

    @Query("SELECT * FROM annotation WHERE local_id = :localId")
    Flowable<AnnotationDb> observeByLocalId(final String localId);

}
