package com.ixlalor.mobile.group

import com.ixlalor.mobile.data.common.ListMerger
import com.ixlalor.mobile.data.common.ListMerger.MergeResult
import com.ixlalor.pelteto.entities.Group

/**
 * Plugs groups into ListMerger: keys are group ids, current groups are read back by id through the
 * DAO, and the merged added, updated and removed lists go to the DAO in one transaction.
 */
internal class GroupLocalSource(private val dao: GroupDao) : ListMerger<Group>() {

    override fun keyOf(entity: Group): String = entity.id

    override fun toEntities(keys: List<String>): List<Group> = dao.findByIds(keys).map { it.group }

    override fun createResult(
        added: List<Group>, updated: List<Group>, removed: List<Group>,
        keepLocalChanges: Boolean
    ): MergeResult<Group> {
        dao.applyChanges(added, updated, removed)
        return MergeResult(added, updated, removed)
    }

    /**
     * Left empty because createResult already writes every change.
     */
    override fun updateExisting(local: Group, remote: Group) {}

    override fun insertNew(entity: Group) {}
}
