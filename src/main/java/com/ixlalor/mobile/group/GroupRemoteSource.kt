/*
 * Fetches groups from the REST API, with an optional sort by name, and returns every page gathered
 * into one list.
 */
package com.ixlalor.mobile.group

import app.pelteto.api.PelteToApi
import com.ixlalor.mobile.data.common.AbstractRepository
import com.ixlalor.mobile.data.common.QueryRepository
import com.ixlalor.mobile.util.PageObservables
import com.ixlalor.pelteto.entities.Group
import com.ixlalor.pelteto.entities.SortOrder
import com.ixlalor.pelteto.rest.entities.GroupRestSort
import io.reactivex.Single

class GroupRemoteSource(
    api: PelteToApi,
    repository: QueryRepository<Group, GroupQuery, GroupSortOrder>
) : AbstractRepository<Group, GroupQuery, GroupSortOrder>(api, repository), GroupRepository2 {

    override fun fetch(
        spec: GroupQuery, orderBy: GroupSortOrder?, sortOrder: SortOrder?
    ): Single<List<Group>> {

        // Only NAME maps to a REST sort; null and any other field pass a null sort.
        val sort = when (orderBy) {
            null -> null
            GroupSortOrder.NAME -> GroupRestSort.NAME
            else -> null
        }
        val call = dao.listGroups(null, sort, sortOrder, null, null)
        // The first-page call and dao::listGroupsOf go to PageObservables.collectAllPages, which
        // yields the Single of the combined list.
        return PageObservables.collectAllPages(call, dao::listGroupsOf)
    }

}
