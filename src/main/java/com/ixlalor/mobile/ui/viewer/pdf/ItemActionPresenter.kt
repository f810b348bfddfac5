package com.ixlalor.mobile.ui.viewer.pdf

import com.ixlalor.mobile.entities.ItemAction
import com.ixlalor.mobile.util.subscribeWithScheduler
import com.ixlalor.pelteto.entities.Item

class ItemActionPresenter(
        private val item: Item,
        private val repository: ViewerDataSource
) : PdfViewHelper {

  override fun init() {
    // noop
  }

  override fun refresh() {
    repository.annotationStore.invalidate(setOf(item))
  }

  override fun observeDownloadAction(listener: ViewerStateListener) {
    // Reports whether DOWNLOAD is among the item's actions. The listener is called again each time
    // the action set emits.
    repository.session.getItemActions(setOf(item))
        .subscribeWithScheduler(onNext = {
          listener.onEnabledChanged(it.contains(ItemAction.DOWNLOAD))
        })
  }
}
