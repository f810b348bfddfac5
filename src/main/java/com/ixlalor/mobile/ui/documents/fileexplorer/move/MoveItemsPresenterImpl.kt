package com.ixlalor.mobile.ui.documents.fileexplorer.move

import com.ixlalor.mobile.ui.common.SchedulerProvider
import com.ixlalor.pelteto.entities.Item
import e.b.y.b_2

class MoveItemsPresenterImpl(
    private val repository: MoveDependencies,
    private val schedulers: SchedulerProvider = SchedulerProvider.AppSchedulers
) : MovePresenter {

    /**
     * This is null while detached; every call goes through ?. so results that arrive then are
     * dropped.
     */
    private var view: MoveView? = null
    private val disposables: b_2 = b_2()

    override fun attachView(view: MoveView) {
        this.view = view
    }

    override fun detachView() {
        view = null
    }

    override fun destroy() {
        disposables.b()
    }

    override fun onItemSelected(item: Item) {
        disposables.b(
            repository.targetModel.getHierarchy(item)
                .b(schedulers.io())
                .a(schedulers.mainThread())
                .a(
                    { view?.showFolders(it) },
                    { view?.showProgress() }
                )
        )
    }

    override fun moveItems(item: List<String>, on: Item) {
        // The button is disabled before the request starts and re-enabled on both outcomes.
        view?.expand()
        disposables.b(
            repository.treeModel.move(item, on)
                .b(schedulers.io())
                .a(schedulers.mainThread())
                .a( {
                    // Order matters: restore the controls, then showProgress finishes with
                    // RESULT_OK, then hideProgress shows the success toast.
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
