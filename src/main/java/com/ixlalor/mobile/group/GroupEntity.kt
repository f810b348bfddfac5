package com.ixlalor.mobile.group

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.ixlalor.pelteto.entities.Group

/**
 * One row per group keyed by id; the name has its own column, which getAllGroups sorts on, and the
 * full Group object is stored alongside it.
 */
@Entity(tableName = "groups")
class GroupEntity(

    @PrimaryKey
    @ColumnInfo(name = "id")
    val id: String,

    @ColumnInfo(name = "name")
    val name: String,

    @ColumnInfo(name = "group")
    val group: Group
) {
    companion object
}
