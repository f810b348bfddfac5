/*
 * Presenter for a single item: refresh reports that item as the current selection, and attachView
 * enables the listener only when the item's available actions include DOWNLOAD.
 */
package com.ixlalor.mobile.ui.viewer.pdf

import com.ixlalor.mobile.entities.ItemAction
import com.ixlalor.mobile.util.PageObservables
import com.ixlalor.pelteto.entities.Item

class ItemActionPresenter(
        private val item: Item,
        private val repository: ViewerDataSource
) : PdfView {

  override fun init() {
    // noop
  }

  override fun refresh() {
    // The selection is always exactly this one item.
    repository.itemSelectionObserver.onSelectionChanged(setOf(item))
  }

  override fun attachView(listener: ViewerStateListener) {
    PageObservables.subscribeWithScheduler(repository.itemActionsProvider.getAvailableActions(setOf(item)),
        onResult = {
          listener.onEnabledChanged(it.contains(ItemAction.DOWNLOAD))
        })
  }
}
