/*
 * Room relation row: an embedded item plus the preview rows whose item_id equals its id.
 */
package com.ixlalor.mobile.items

import androidx.room.Embedded
import androidx.room.Relation
import com.ixlalor.mobile.preview.PreviewEntity

class ItemWithVersions(
    @field:Embedded var item: ItemEntity? = null,
    @field:Relation(parentColumn = "id", entityColumn = "item_id")
    var versions: List<PreviewEntity>? = null
)
