/*
 * Loads sharings page by page from the REST client and turns each page into rows grouped under
 * month headers. The first page is fetched synchronously with the saved filter and the requested
 * load size. Later pages are fetched asynchronously with the next key from the previous response,
 * and backward loading does nothing. Progress goes out through two subjects, and a failed load
 * stores a closure that retry() re-runs with the original params and callback.
 */
package com.ixlalor.mobile.sharing.paging

import android.text.format.DateFormat
import androidx.paging.PageKeyedDataSource
import app.net.call.ApiCall
import app.prefs.KeyValueStore
import app.pelteto.api.PelteToApi
import com.ixlalor.mobile.data.common.NetworkState
import com.ixlalor.mobile.entities.ShareFilter
import com.ixlalor.mobile.entities.ShareFilterKt.toShareMode
import com.ixlalor.mobile.entities.ShareFilterKt.toShareType
import com.ixlalor.pelteto.entities.Sharing
import com.ixlalor.pelteto.rest.entities.PaginatedCollection
import io.reactivex.subjects.BehaviorSubject
import org.threeten.bp.DateTimeUtils

class SharingPageDataSource(private val restClient: PelteToApi,
                            private val preferences: KeyValueStore) :
        PageKeyedDataSource<String, SectionableShare>() {

    /**
     * Set when a load fails and cleared when one succeeds; it holds the load to run again.
     */
    private var pendingRetry: (() -> Any)? = null

    /**
     * Months already given a header by an earlier page of this source, so a month that spans two
     * pages gets only one header. A refreshed source starts with this set empty.
     */
    private val loadedHeaders = mutableSetOf<CharSequence>()

    // Observables for state
    val networkState = BehaviorSubject.create<NetworkState>()
    val refreshState = BehaviorSubject.create<NetworkState>()

    override fun loadBefore(params: LoadParams<String>, callback: LoadCallback<String, SectionableShare>) {}

    override fun loadAfter(params: LoadParams<String>, callback: LoadCallback<String, SectionableShare>) {
        val apiCall = restClient.listSharingsOf(params.key)
        networkState.onNext(NetworkState.Idle)

        apiCall.enqueue(object : ApiCall.ApiCallback<PaginatedCollection<Sharing>> {
            override fun onResponse(call: ApiCall<PaginatedCollection<Sharing>>, response: PaginatedCollection<Sharing>) {
                pendingRetry = null

                val next = response.next
                // A null next key tells the paging library that there are no further pages.
                callback.onResult(groupByMonth(response.collection), next)
                networkState.onNext(NetworkState.Loading)
            }

            override fun onCancel(call: ApiCall<PaginatedCollection<Sharing>>) {}

            override fun onFailure(call: ApiCall<PaginatedCollection<Sharing>>, t: Throwable) {
                pendingRetry = { loadAfter(params, callback) }
                networkState.onNext(NetworkState.Result(false))
            }

        })
    }

    override fun loadInitial(params: LoadInitialParams<String>,
                             callback: LoadInitialCallback<String, SectionableShare>) {
        // With no stored filter, both type and mode are passed as null, and the other query
        // arguments are always null.
        val apiCall = restClient.listSharings(savedFilter()?.let { toShareType(it) },
                savedFilter()?.let { toShareMode(it) }, null, null, null, params.requestedLoadSize, null, null, null)
        refreshState.onNext(NetworkState.Idle)

        try {
            val response = apiCall.execute()
            pendingRetry = null

            networkState.onNext(NetworkState.Loading)
            refreshState.onNext(NetworkState.Loading)
            callback.onResult(groupByMonth(response.collection), response.previous, response.next)
        } catch (e: Exception) {
            // The callback is not called on failure; the stored closure reruns this load with the
            // same params and callback.
            pendingRetry = { loadInitial(params, callback) }
            val error = NetworkState.Result(true)
            networkState.onNext(error)
            refreshState.onNext(error)
        }
    }

    private fun savedFilter(): ShareFilter? = preferences.getString(KEY_SHARE_FILTER_NAME)?.let { ShareFilter.valueOf(it) }

    private fun groupByMonth(sharings: List<Sharing>): List<SectionableShare> {
        val result = mutableListOf<SectionableShare>()
        // groupBy keeps the order in which each month first appears, so a page of March, April and
        // March items yields a March header, both March items, an April header and then the April
        // item.
        val entries = sharings.groupBy { DateFormat.format("MMMM yyyy", DateTimeUtils.toDate(it.creationDate)) }

        entries.map { entry ->
            if (loadedHeaders.contains(entry.key).not()) {
                loadedHeaders += entry.key
                result += SectionableShare(header = entry.key)
            }
            result += entry.value.map { SectionableShare(share = it) }
        }

        return result
    }

    fun retry() {
        val retry = pendingRetry
        // Cleared before invoking, since the rerun load may itself store a new closure if it fails
        // again.
        pendingRetry = null
        retry?.invoke()
    }

    companion object {
        private const val KEY_SHARE_FILTER_NAME = "KEY_SHARE_FILTER_NAME"
    }

}
