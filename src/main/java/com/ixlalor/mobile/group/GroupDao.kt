/*
 * Room access to the groups table: a live stream of all rows sorted by name, a lookup by id, and
 * one transaction that writes inserts, updates and deletes given as Group values.
 */
package com.ixlalor.mobile.group

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import com.ixlalor.mobile.data.common.flatMapChunks
import com.ixlalor.mobile.data.common.toGroupEntity
import com.ixlalor.pelteto.entities.Group
import io.reactivex.Flowable

@Dao
abstract class GroupDao {

    @Query("SELECT * FROM groups ORDER BY name COLLATE LOCALIZED")
    abstract fun getAllGroups(): Flowable<List<GroupEntity>>

    @Insert
    protected abstract fun insertGroups(entities: List<GroupEntity>)

    @Update
    protected abstract fun updateGroups(groups: List<GroupEntity>)

    @Query("SELECT * FROM groups WHERE id IN (:ids)")
    protected abstract fun queryByIds(ids: List<String>): List<GroupEntity>

    @Delete
    abstract fun deleteGroups(list: List<GroupEntity>)

    /**
     * Passes the ids through flatMapChunks to queryByIds rather than calling queryByIds with the
     * whole list at once.
     */
    fun findByIds(ids: List<String>): List<GroupEntity> = ids.flatMapChunks(::queryByIds)

    @Transaction
    open fun applyChanges(
        groupsToAdd: List<Group>, groupsToUpdate: List<Group>,
        groupsToDelete: List<Group>
    ) {
        insertGroups(groupsToAdd.map { it.toGroupEntity() })
        updateGroups(groupsToUpdate.map { it.toGroupEntity() })
        deleteGroups(groupsToDelete.map { it.toGroupEntity() })
    }

    companion object
}
