/*
 * Syncs every group through the repository and exposes only completion or error, dropping the sync
 * result.
 */
package com.ixlalor.mobile.group.impl

import com.ixlalor.mobile.group.GroupQuery
import com.ixlalor.mobile.group.GroupRepository2
import com.ixlalor.mobile.groups.GroupAction
import io.reactivex.Completable

/**
 * Refreshes all groups.
 */
class GroupRefresher(private val repository: GroupRepository2) : GroupAction {
    override fun execute(): Completable {
        return repository.sync(GroupQuery.AllGroupsQuery).ignoreElement()
    }
}
