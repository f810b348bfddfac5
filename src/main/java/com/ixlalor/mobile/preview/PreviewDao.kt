/*
 * Room access for preview rows that writes a merge result as insert, update and delete batches and
 * loads previews for many item ids by splitting the id list into chunks, each run through the
 * item-id query.
 */
package com.ixlalor.mobile.preview

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.ixlalor.mobile.data.common.ListMerger
import com.ixlalor.mobile.data.common.flatMapChunks

@Dao
abstract class PreviewDao {

    open fun applyChanges(result: ListMerger.MergeResult<PreviewEntity>): Unit =
        with(result) {
            // REPLACE means an inserted row whose item id, type and dimension already exist
            // overwrites the stored row instead of failing.
            insert(inserted)
            update(updated)
            delete(deleted)
        }

    fun loadByItemIds(ids: List<String>): List<PreviewEntity> =
        ids.flatMapChunks(::queryByItemIds)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insert(previews: List<PreviewEntity>)

    @Update
    abstract fun update(previews: List<PreviewEntity>)

    @Delete
    abstract fun delete(previews: List<PreviewEntity>)

    @Query("SELECT * FROM previews WHERE item_id in (:ids)")
    protected abstract fun queryByItemIds(ids: List<String>): List<PreviewEntity>

}
