/*
 * Fetches an item's additional info through the REST client and passes the outcome to an
 * InfoLoadListener. loadInfo builds the call and wraps its callback in a CancellableCallback,
 * which it both enqueues and returns, so the caller cancels the same object that gets the
 * response, failure or cancel.
 */
package com.ixlalor.mobile.actions.impl

import app.pelteto.api.PelteToApi
import app.net.call.ApiCall
import com.ixlalor.mobile.items2.ItemInfoLoader
import com.ixlalor.mobile.cancellation.Cancellable
import com.ixlalor.mobile.cancellation.CancellableCallback
import com.ixlalor.mobile.util.ExceptionUtils
import com.ixlalor.pelteto.entities.ItemAdditionalInfo

class AdditionalInfoFetcher(private val restClient: PelteToApi) : ItemInfoLoader {


    override fun loadInfo(itemId: String, listener: ItemInfoLoader.InfoLoadListener): Cancellable {
        val call = restClient.getItemInfo(itemId)
        val cancellable = CancellableCallback(call, object : ApiCall.ApiCallback<ItemAdditionalInfo> {
            override fun onResponse(apiCall: ApiCall<ItemAdditionalInfo>?, result: ItemAdditionalInfo?) {
                listener.onInfoLoaded(result)
            }

            override fun onFailure(apiCall: ApiCall<ItemAdditionalInfo>?, thr: Throwable?) {
                // ExceptionUtils turns the Throwable, which may be null, into an Exception before
                // it reaches the listener.
                listener.onError(ExceptionUtils.toException(thr))
            }

            override fun onCancel(apiCall: ApiCall<ItemAdditionalInfo>?) {
                listener.onCancel()
            }
        })

        call.enqueue(cancellable)
        return cancellable
    }
}
