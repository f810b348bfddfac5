/*
 * Runs folder listing and item moves from MoveDependencies on the io scheduler and reports the
 * results on the main thread to whichever MoveView is attached. Every subscription goes into one
 * CompositeDisposable, so destroy cancels pending work. While no view is attached, results are
 * dropped through the null-safe view calls.
 */
package com.ixlalor.mobile.ui.documents.fileexplorer.move

import com.ixlalor.mobile.ui.common.SchedulerProvider
import com.ixlalor.pelteto.entities.Item
import io.reactivex.disposables.CompositeDisposable

class MoveItemsPresenterImpl(
    private val repository: MoveDependencies,
    private val schedulers: SchedulerProvider = SchedulerProvider.AppSchedulers
) : MovePresenter {

    private var view: MoveView? = null
    private val disposables: CompositeDisposable = CompositeDisposable()

    override fun attachView(view: MoveView) {
        this.view = view
    }

    override fun init() {
        view = null
    }

    override fun destroy() {
        disposables.clear()
    }

    /**
     * A failed listing calls showProgress, which in MoveItemsActivity closes the screen.
     */
    override fun onItemSelected(item: Item) {
        disposables.add(
            repository.childrenFetcher.fetchChildren(item)
                .subscribeOn(schedulers.io())
                .observeOn(schedulers.mainThread())
                .subscribe(
                    { view?.showFolders(it) },
                    { view?.showProgress() }
                )
        )
    }

    /**
     * expand runs before subscribing so the button is disabled at once. On success, collapse,
     * showProgress and hideProgress run in that order, which closes the screen and then shows the
     * success toast. On error the screen stays open with an error toast.
     */
    override fun moveItems(item: List<String>, on: Item) {
        view?.expand()
        disposables.add(
            repository.itemMover.moveItemsTo(item, on)
                .subscribeOn(schedulers.io())
                .observeOn(schedulers.mainThread())
                .subscribe( {
                    view?.collapse()
                    view?.showProgress()
                    view?.hideProgress()
                }, {
                view?.collapse()
                view?.showEmpty()
            })
        )
    }
}
