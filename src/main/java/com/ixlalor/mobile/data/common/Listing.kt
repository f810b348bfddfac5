/*
 * Bundles a paged-list stream, its network and refresh state streams, and callbacks that trigger
 * refresh or retry.
 */
package com.ixlalor.mobile.data.common

import androidx.paging.PagedList
import io.reactivex.Flowable
import io.reactivex.Observable

data class Listing<T>(
        val pagedListFlowable: Flowable<PagedList<T>>,
        val networkStateObservable: Observable<NetworkState>,
        val refreshStateObservable: Observable<NetworkState>,
        val refresh: () -> Unit,
        val retry: () -> Unit)
