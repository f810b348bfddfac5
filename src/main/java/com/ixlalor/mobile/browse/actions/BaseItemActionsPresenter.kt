package com.ixlalor.mobile.browse.actions

import com.ixlalor.mobile.base.BasePresenter
import com.ixlalor.mobile.data.items.ItemOpener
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

    private var disposable: Disposable? = null
    private val compositeDisposable = CompositeDisposable()

    /**
     * Maps each ItemOpener outcome to one view callback. After the view detaches, view is null and
     * every callback is skipped.
     */
    override fun showItem(item: Item) {
        repository
            .createUserModel()
            .open(item = item, callback = object : ItemOpener.Callback {
                override fun onLocked() {
                    view?.onShare()
                }
                override fun onAccessForbidden() {
                    view?.onItemAccessForbidden()
                }
                override fun onPermissionDenied() {
                    view?.onDownload()
                }
                override fun onOpenGallery() {
                    view?.openItem(item)
                }
                override fun onOpenViewer() {
                    view?.showViewer(item = item)
                }
                override fun onPreviewUnavailable() {
                    view?.onSearch()
                }
                override fun onOpenFolder() {
                    // Folders are handed to deleteItem, which opens them in the file explorer.
                    view?.deleteItem(item)
                }
                override fun onPreviewReady(preview: Preview) {
                    view?.showViewer(item = item, preview = preview)
                }
            })
    }

    override fun showTitle(itemId: String) {
        // The progress indicator is shown before the load starts.
        view?.onDelete()
        val subscription = repository
            .createDocumentsModel()
            .loadHierarchy(filterItemId = itemId)
            .b(Schedulers.b())
            .a(AndroidSchedulers.mainThread())
            .a({ view?.onFavorite() })
            .subscribe(
                {
                    // The first element is treated as the parent folder by showItems.
                    view?.showItems(it)
                },
                {
                    // Any load failure shows the default network error message.
                    view?.onUpload()
                }
                )
        compositeDisposable.b(subscription)
        // Only the latest subscription is tracked; a second call replaces the reference.
        this.disposable = subscription
    }

    /**
     * Called when the popup is dismissed. With nothing tracked, it only resets the reference to
     * null.
     */
    override fun showEmpty() {
        disposable?.let { compositeDisposable.a(it) }
        this.disposable = null
    }
}
