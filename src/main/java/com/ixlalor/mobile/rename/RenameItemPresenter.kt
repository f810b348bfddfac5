/*
 * Runs a rename through ItemRenamer on the io scheduler and reports the result to the attached
 * view on the main thread. On success the view gets collapse, showFolderName and showProgress in
 * that order. On failure it gets collapse and then showError.
 */
package com.ixlalor.mobile.rename

import com.ixlalor.mobile.items2.ItemRenamer
import com.ixlalor.mobile.ui.common.SchedulerProvider

class RenameItemPresenter(
        private val repository: ItemRenamer,
        private val schedulers: SchedulerProvider = SchedulerProvider.AppSchedulers
) : FolderRenameView {

    private var view: FolderRenameResultView? = null

    override fun init() {
        // Clears the view, so later results are dropped until attachView is called again.
        view = null
    }

    override fun attachView(view: FolderRenameResultView?) {
        this.view = view
    }

    override fun renameFolder(id: String, name: String) {
        // Loading is switched on before the request starts, so it is visible while the request
        // runs.
        view?.expand()
        repository.renameItem(id, name)
                .subscribeOn(schedulers.io())
                .observeOn(schedulers.mainThread())
                .subscribe(
                        {
                            view?.collapse()
                            view?.showFolderName()
                            view?.showProgress()
                        },
                        {
                            view?.collapse()
                            view?.showError(it)
                        }
                )
    }
}
