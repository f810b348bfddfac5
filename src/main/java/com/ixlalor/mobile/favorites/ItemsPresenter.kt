/*
 * Keeps a cached item list in step with the repository and drives the attached view's loading,
 * list and empty states; attaching starts collection, and without a cache it also refreshes.
 */
package com.ixlalor.mobile.favorites

import com.ixlalor.mobile.browse.actions.BaseItemActionsPresenter
import com.ixlalor.mobile.browse.actions.HomeModels
import com.ixlalor.mobile.items.ItemRepository2
import com.ixlalor.mobile.ui.common.CoroutineDispatchers
import com.ixlalor.pelteto.entities.Item
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ItemsPresenter(
    private val itemSource: ItemRepository2,
    models: HomeModels,
    private val schedulers: CoroutineDispatchers = CoroutineDispatchers()
) : BaseItemActionsPresenter<LatestPresenter>(models, schedulers), LatestView {

    /**
     * Null means no emission has arrived yet, so attaching starts a load; an empty list is a real
     * result.
     */
    private var items: List<Item>? = null
    private fun renderItems() { items?.let { view?.collapse(); view?.showLatestItems(it); if (it.isEmpty()) view?.showEmpty() else { view?.hide(); view?.hideEmpty() }  } }

    override fun showLoading() {
        view?.expand(); view?.hide(); view?.hideEmpty()

        // Refresh in the background; UI updates always go back to the UI context
        launch { try { itemSource.refresh() } catch (e: Exception) { withContext(schedulers.ui) { view?.show() } } finally { withContext(schedulers.ui) { if (items.isNullOrEmpty()) view?.showEmpty(); view?.collapse() } } }
    }

    override fun attachView(view: LatestPresenter) {
        super.attachView(view)
        // Each emission replaces the cache on the UI dispatcher before rendering.
        launch(schedulers.io) { itemSource.observeItems().collect { list -> withContext(schedulers.ui) { items = list; renderItems() } } }
        if (items != null) renderItems() else showLoading()
    }
}
