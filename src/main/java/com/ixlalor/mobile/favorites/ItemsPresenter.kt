package com.ixlalor.mobile.favorites

import com.ixlalor.mobile.browse.actions.BaseItemActionsPresenter
import com.ixlalor.mobile.browse.actions.HomeModels
import com.ixlalor.mobile.items.ItemRepository
import com.ixlalor.mobile.ui.common.CoroutineDispatchers
import com.ixlalor.pelteto.entities.Item
import kotlinx.coroutines.channels.consumeEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ItemsPresenter(
    private val itemSource: ItemRepository,
    models: HomeModels,
    private val schedulers: CoroutineDispatchers = CoroutineDispatchers()
) : BaseItemActionsPresenter<LatestPresenter>(models, schedulers), LatestView {

    /**
     * Null means no list has arrived yet; an empty list still renders.
     */
    private var items: List<Item>? = null
    private fun renderItems() { items?.let { view?.collapse(); view?.showLatestItems(it); if (it.isEmpty()) view?.onPause() else { view?.hide(); view?.onResume() }  } }

    override fun showLoading() {
        view?.expand(); view?.hide(); view?.onResume()

        // Refresh in the background; UI updates always go back to the UI context
        launch { try { itemSource.refresh() } catch (e: Exception) { withContext(schedulers.uiContext) { view?.show2() } } finally { withContext(schedulers.uiContext) { if (items.isNullOrEmpty()) view?.onPause(); view?.collapse() } } }
    }

    override fun attachView(view: LatestPresenter) {
        super.attachView(view)
        // Each emission is stored and rendered on the UI context, so items is only written there.
        launch(schedulers.ioContext) { itemSource.observeItems().consumeEach { list -> withContext(schedulers.uiContext) { items = list; renderItems() } } }
        // A list kept from an earlier attach is rendered at once; only a null list starts loading
        // and a refresh.
        if (items != null) renderItems() else showLoading()
    }
}
