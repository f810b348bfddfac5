/*
 * Room-backed repository for groups. Queries read the DAO's name-sorted stream, either once as a
 * Single or continuously as an Observable, and GroupListMapper unwraps each entity to its Group.
 * insert merges an incoming list against local data through GroupLocalSource, which also writes
 * the changes. delete removes every group the query returns.
 */
package com.ixlalor.mobile.group

import com.ixlalor.mobile.data.common.ListMerger.MergeResult
import com.ixlalor.mobile.data.common.QueryRepository
import com.ixlalor.mobile.data.common.toGroupEntity
import com.ixlalor.pelteto.entities.Group
import com.ixlalor.pelteto.entities.SortOrder
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.functions.Function

class GroupRepository(private val dao: GroupDao) :
    QueryRepository<Group, GroupQuery, GroupSortOrder> {

    private val localSource = GroupLocalSource(dao)

    override fun insert(
        list: List<Group>,
        queryContext: GroupQuery?,
        keepLocalChanges: Boolean
    ): Single<MergeResult<Group>> {
        // Without a query context, merge gets null as the local list; with one, the current query
        // result is read first and passed in.
        return if (queryContext == null) {
            return Single.just(localSource.merge(list, null, keepLocalChanges, false))
        } else query(queryContext, null, null).map { localSource.merge(list, it, keepLocalChanges, false) }
    }

    override fun delete(element: GroupQuery): Completable {
        // map runs the delete for its side effect on the matched groups, and ignoreElement keeps
        // only completion or error.
        return query(element, null, null).map { dao.deleteGroups(it.map { it.toGroupEntity() }) }.ignoreElement()
    }

    /**
     * The when has no else branch, so adding a GroupQuery subtype fails to compile until it is
     * mapped here.
     */
    private fun mapQuery(spec: GroupQuery): Flowable<List<GroupEntity>> {
        return when (spec) {
            GroupQuery.AllGroupsQuery -> {
                dao.getAllGroups()
            }
        }
    }

    override fun query(
        spec: GroupQuery, orderBy: GroupSortOrder?, sortOrder: SortOrder?
    ): Single<List<Group>> {
        // firstOrError takes only the current snapshot; the Room Flowable would otherwise re-emit
        // on every table change. orderBy and sortOrder are not used, so results keep the DAO's
        // name order.
        return mapQuery(spec).firstOrError().map(GroupListMapper)

    }

    override fun observe(
        spec: GroupQuery, orderBy: GroupSortOrder?, sortOrder: SortOrder?
    ): Observable<List<Group>> {
        return mapQuery(spec).map(GroupListMapper).toObservable()
    }
}
/**
 * Shared stateless mapper used by both query and observe.
 */
private object GroupListMapper: Function<List<GroupEntity>, List<Group>>{
    override fun apply(list: List<GroupEntity>): List<Group> {
        return list.map { it.group }
    }
}
