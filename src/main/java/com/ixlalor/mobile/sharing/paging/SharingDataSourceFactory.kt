/*
 * Builds a fresh sharing data source each time paging asks for one and publishes it, so callers
 * can always reach the newest source.
 */
package com.ixlalor.mobile.sharing.paging

import androidx.paging.DataSource
import app.prefs.KeyValueStore
import app.pelteto.api.PelteToApi
import io.reactivex.subjects.BehaviorSubject

class SharingDataSourceFactory(private val restClient: PelteToApi,
                               private val preferences: KeyValueStore) : DataSource.Factory<String, SectionableShare>() {

    /**
     * Replays the most recently created source to each new subscriber.
     */
    val sourceSubject = BehaviorSubject.create<SharingPageDataSource>()

    override fun create(): DataSource<String, SectionableShare> {
        val source = SharingPageDataSource(restClient, preferences)
        sourceSubject.onNext(source)
        return source
    }

}
