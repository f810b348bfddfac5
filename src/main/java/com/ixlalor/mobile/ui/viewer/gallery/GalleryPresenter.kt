/*
 * Loads the items matching a filter, sorted by name and directory in ascending order, on the io
 * scheduler and hands them to the attached view on the main thread. Each request disposes the
 * previous subscription, so only the latest filter's results arrive. Detaching only drops results,
 * while destroy cancels.
 */
package com.ixlalor.mobile.ui.viewer.gallery

import com.ixlalor.mobile.items.ItemSortOrder
import com.ixlalor.mobile.ui.common.SchedulerProvider
import com.ixlalor.pelteto.entities.SortOrder
import io.reactivex.disposables.Disposable

class GalleryPresenter(
    private val itemsSource: GalleryDependencies,
    private val schedulers: SchedulerProvider = SchedulerProvider.AppSchedulers
) : GalleryView {
    private var view: GalleryItemsView? = null
    private var subscription: Disposable? = null

    override fun attachView(view: GalleryItemsView) {
        this.view = view
    }

    override fun detachView() {
        view = null
    }

    override fun destroy() {
        subscription?.dispose()
        subscription = null
    }

    override fun showTitle(filter: String) {
        subscription?.dispose()
        subscription = itemsSource.galleryRepository
            .listItemsSorted(filter, ItemSortOrder.NAME_AND_DIR, SortOrder.ASC)
            .subscribeOn(schedulers.io())
            .observeOn(schedulers.mainThread())
            .subscribe({
                // Null after detachView, so results arriving then are dropped.
                view?.showItems(it)
            }, { })
    }
}
