/*
 * Routes the outcomes of an item's action sheet to the attached view. showItem asks the
 * repository's preview action to classify the item, and each outcome callback calls exactly one
 * view method; for example, a ready preview opens the viewer with that preview. showTitle tells
 * the view a load is starting, fetches items on the io scheduler and delivers the result or the
 * error on the main thread. It also calls onFavorite once the stream ends. Each fetch is kept both
 * in a composite and in a single field, so that showEmpty can cancel the latest one.
 */
package com.ixlalor.mobile.browse.actions

import com.ixlalor.mobile.base.BasePresenter
import com.ixlalor.mobile.usecase.item.ItemPreviewAction
import com.ixlalor.mobile.ui.common.CoroutineDispatchers
import com.ixlalor.pelteto.entities.Item
import com.ixlalor.pelteto.entities.Preview
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * Implementation of View and Presenter that manage all clicked events relatives to an item
 */
abstract class BaseItemActionsPresenter<V : HomePresenter>(
    private val repository: HomeModels,
    dispatcherProvider: CoroutineDispatchers
) : BasePresenter<V>(dispatcherProvider),
    HomeView<V> {

    /**
     * Holds only the most recent showTitle fetch; a later call overwrites it, while the earlier
     * fetch stays in compositeDisposable.
     */
    private var disposable: Disposable? = null
    private val compositeDisposable = CompositeDisposable()

    /**
     * Every callback reaches the view through a safe call, so an outcome that arrives after the
     * view detaches does nothing.
     */
    override fun showItem(item: Item) {
        repository
            .createItemPreviewAction()
            .resolveAction(item, object : ItemPreviewAction.Callback {
                override fun onLocked() {
                    view?.onShare()
                }
                override fun onNotReadable() {
                    view?.onItemAccessForbidden()
                }
                override fun onBlocked() {
                    view?.onDownload()
                }
                override fun onMedia() {
                    view?.openItem(item)
                }
                override fun onOpen() {
                    view?.showViewer(item, null, false)
                }
                override fun onPreviewPending() {
                    view?.onSearch()
                }
                override fun onFolder() {
                    view?.deleteItem(item)
                }
                override fun onPreview(preview: Preview) {
                    view?.showViewer(item, preview, false)
                }
            })
    }

    override fun showTitle(itemId: String) {
        view?.onDelete()
        val subscription = repository
            .createItemListFetcher()
            .fetchItems(itemId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doFinally({ view?.onFavorite() })
            .subscribe(
                {
                    view?.showItems(it)
                },
                {
                    view?.onUpload()
                }
                )
        compositeDisposable.add(subscription)
        this.disposable = subscription
    }

    override fun showEmpty() {
        // CompositeDisposable.remove also disposes what it removes, which cancels a fetch still in
        // flight; with no stored fetch, nothing happens.
        disposable?.let { compositeDisposable.remove(it) }
        this.disposable = null
    }
}
