/*
 * Supplies ListMerger with the item id as each preview's key, with the stored rows for a list of
 * ids loaded through the DAO, and with hooks that adjust an incoming preview against its stored
 * match.
 */
package com.ixlalor.mobile.preview

import com.ixlalor.mobile.data.common.ListMerger
import com.ixlalor.mobile.entities.isUpToDateDownloaded
import com.ixlalor.mobile.entities.setNotUpToDate

class PreviewMerger(private val dao: PreviewDao) : ListMerger<PreviewEntity>() {
    override fun keyOf(entity: PreviewEntity): String = entity.itemId
    override fun toEntities(list: List<String>): List<PreviewEntity> =
        dao.loadByItemIds(list.toList())

    override fun updateExisting(old: PreviewEntity, updated: PreviewEntity) {
        // Without this copy, the update would overwrite the stored download state with the
        // incoming one.
        updated.downloadState = old.downloadState
        // Example: the stored copy is fully downloaded with etag A and the incoming one has etag
        // B, so the carried-over state is marked not up to date.
        if (old.isUpToDateDownloaded() && old.etag != updated.etag) {
            updated.setNotUpToDate()
        }
    }

    override fun insertNew(entity: PreviewEntity) {
    }

    override fun createResult(
        inserted: List<PreviewEntity>,
        updated: List<PreviewEntity>,
        deleted: List<PreviewEntity>,
        itemIgnored: Boolean
    ): ListMerger.MergeResult<PreviewEntity> = ListMerger.MergeResult(
        inserted,
        updated,
        deleted,
    )

}
