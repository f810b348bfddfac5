package com.ixlalor.mobile.selection.data

import com.ixlalor.mobile.sync.actions.ItemQuery as SelectedItemsProvider
import com.ixlalor.mobile.ui.fileexplorer.ItemSelectionState
import com.ixlalor.mobile.items.ItemQuery
import com.ixlalor.mobile.items.ItemRepository2
import com.ixlalor.mobile.ui.common.SchedulerProvider
import com.ixlalor.pelteto.entities.Item
import com.ixlalor.pelteto.entities.SortOrder
import io.reactivex.Observable

class SelectedItemsRepository(
        private val itemSelector: ItemSelectionState,
        private val itemStore: ItemRepository2
) : SelectedItemsProvider {
    override fun queryItems(schedulers: SchedulerProvider): Observable<Set<Item>> {
        // Each selection emission starts its own query on the io scheduler. switchMap disposes the
        // previous query, so only the set for the latest selection is emitted.
        return itemSelector.selectionObservable().switchMap { selection ->
            itemStore.query(ItemQuery.ItemsByIdsQuery(selection.toList()), null, SortOrder.ASC)
                    .map { it.toSet() }
                    .subscribeOn(schedulers.io())
                    .toObservable()
        }
    }
}
