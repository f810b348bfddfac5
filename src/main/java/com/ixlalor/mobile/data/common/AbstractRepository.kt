/*
 * Delegates observe, query, insert and delete to the local data source, and composes sync from
 * them: it fetches the query's results unfiltered in ascending order, then inserts them with
 * cleanup enabled and returns the merge result.
 */
package com.ixlalor.mobile.data.common

import app.pelteto.api.PelteToApi
import com.ixlalor.pelteto.entities.SortOrder
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single

/**
 * dao is exposed to subclasses and is not used by these methods.
 */
abstract class AbstractRepository<M, Q : QuerySpec<M>, S : FilterSpec<M>>(protected val dao: PelteToApi,
                                                                          protected open val dataSource: QueryRepository<M, Q, S>)
    : ReactiveRepository<M, Q, S> {
    override fun observe(query: Q, filter: S?, order: SortOrder?): Observable<List<M>> =
            dataSource.observe(query, filter, order)

    override fun query(query: Q, filter: S?, order: SortOrder?): Single<List<M>> =
            dataSource.query(query, filter, order)

    override fun insert(items: List<M>, query: Q, cleanup: Boolean): Single<ListMerger.MergeResult<M>> =
            dataSource.insert(items, query, cleanup)

    override fun sync(query: Q): Single<ListMerger.MergeResult<M>> =
                fetch(query, null, SortOrder.ASC)
                        .flatMap { insert(it, query, true) }

    override fun delete(query: Q): Completable =
            dataSource.delete(query)
}
