/*
 * Loads additional info for one item through a loader taken from the repository and forwards
 * results, errors or a cancellation to the attached view. The view reference is nullable, so
 * callbacks arriving while no view is attached are dropped. destroy cancels the outstanding
 * request.
 */
package com.ixlalor.mobile.item.details

import com.ixlalor.mobile.cancellation.Cancellable
import com.ixlalor.mobile.items2.ItemInfoLoader
import com.ixlalor.pelteto.entities.Item
import com.ixlalor.pelteto.entities.ItemAdditionalInfo

class ItemDetailsPresenter(
    private val repository: TagItemModels
) : TagItemPresenter, ItemInfoLoader.InfoLoadListener {

    private var view: TagItemPresenterView? = null
    private var loadRequest: Cancellable? = null

    // ItemInfoLoader.InfoLoadListener -----
    override fun onInfoLoaded(info: ItemAdditionalInfo) {
        view?.showAdditionalInfo(info)
    }

    override fun onError(e: Exception) {
        view?.showTagError(e)
    }

    override fun bindItem(item: Item) {
        with(repository.createItemInfoLoader()) {
            // Each call creates a new loader and overwrites the stored Cancellable; destroy
            // cancels only the latest one.
            loadRequest = loadInfo(item.id, this@ItemDetailsPresenter)
        }
    }


    // --- TagItemPresenter -----------------------------------------------------------------------

    override fun attachView(view: TagItemPresenterView) {
        this.view = view
    }

    override fun onCancel() {
        view?.showLoadCancelled()
    }

    override fun destroy() {
        loadRequest?.cancel()
        loadRequest = null
    }

    override fun init() {
        view = null
    }
}
