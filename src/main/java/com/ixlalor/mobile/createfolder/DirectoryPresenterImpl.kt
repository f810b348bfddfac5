/*
 * Sends a folder-creation request through ItemMover.moveItem, using the parent's id and the new
 * name. The work runs on the io scheduler, and the results reach the attached view on the main
 * thread.
 */
package com.ixlalor.mobile.createfolder

import com.ixlalor.mobile.items2.ItemMover
import com.ixlalor.mobile.ui.common.SchedulerProvider
import com.ixlalor.pelteto.entities.Item

class DirectoryPresenterImpl(
    private val repository: ItemMover,
    private val schedulers: SchedulerProvider = SchedulerProvider.AppSchedulers
) : ItemRenameView {
    private var view: ItemRenameResultView? = null

    override fun init() {
        // Clears the view, so callbacks arrive only after attachView.
        view = null
    }

    override fun attachView(view: ItemRenameResultView?) {
        this.view = view
    }

    override fun renameItem(parentItem: Item, newName: String) {
        view?.expand()
        repository.moveItem(parentItem.id, newName)
            .subscribeOn(schedulers.io())
            .observeOn(schedulers.mainThread())
            .subscribe({
                // This order matters because the dialog's showProgress dismisses it.
                view?.collapse()
                view?.showSuccess()
                view?.showProgress()
            }, {
                view?.collapse()
                view?.showError(it)
            })
    }
}
