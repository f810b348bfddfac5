/*
 * Exposes create and update calls as Singles and assembles the paged sharing listing. loadSharing
 * wires a data source factory into an Rx paged list. It also derives status streams that follow
 * whichever source the factory created last.
 */
package com.ixlalor.mobile.sharing.paging

import androidx.paging.PagedList
import androidx.paging.RxPagedListBuilder
import app.prefs.KeyValueStore
import app.pelteto.api.PelteToApi
import com.ixlalor.mobile.data.common.Listing
import com.ixlalor.mobile.data.common.NetworkState
import com.ixlalor.mobile.util.PageObservables.toSingle
import com.ixlalor.pelteto.entities.Sharing
import com.ixlalor.pelteto.rest.entities.CreateSharingBody
import com.ixlalor.pelteto.rest.entities.UpdateSharingBody
import io.reactivex.BackpressureStrategy
import io.reactivex.Single
import io.reactivex.functions.Function
import io.reactivex.subjects.BehaviorSubject

class SharingRepositoryImpl(private val restClient: PelteToApi,
                            private val preferences: KeyValueStore): SharingRepository {

    override fun createSharing(body: CreateSharingBody): Single<Sharing> = restClient.createSharing(body).toSingle()

    override fun updateSharing(sharingId: String, body: UpdateSharingBody): Single<Sharing> = restClient.updateSharing(sharingId, body).toSingle()

    override fun loadSharing(pageSize: Int): Listing<SectionableShare> {
        val dataFactory = SharingDataSourceFactory(restClient, preferences)
        // Placeholders are off, and the first load asks for two pages, so a pageSize of 20 gives a
        // requestedLoadSize of 40 in loadInitial.
        val config = PagedList.Config.Builder()
                .setPageSize(pageSize)
                .setEnablePlaceholders(false)
                .setInitialLoadSizeHint(pageSize*2)
                .build()

        val livePagedList = RxPagedListBuilder(dataFactory, config).buildFlowable(BackpressureStrategy.LATEST)

        // switchMap drops the old source's stream when invalidation makes the factory publish a
        // new source.
        val networkState = dataFactory.sourceSubject.switchMap<NetworkState>(
                Function { obj: SharingPageDataSource -> obj.networkState })
        val refreshState = dataFactory.sourceSubject.switchMap<NetworkState>(
                Function { obj: SharingPageDataSource -> obj.refreshState })
        return Listing(livePagedList,
                networkState,
                refreshState,
                refresh = { dataFactory.sourceSubject.value?.invalidate() },
                retry = { dataFactory.sourceSubject.value?.retry() })
    }
}
