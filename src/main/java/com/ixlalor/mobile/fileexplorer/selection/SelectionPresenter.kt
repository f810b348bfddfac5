/*
 * Streams the selected items to the view while started, pushing their count and then the actions
 * available for them. attachView must supply the view first, and onStart and onStop pair up so the
 * cycle can repeat.
 */
package com.ixlalor.mobile.fileexplorer.selection

import com.ixlalor.mobile.ui.common.SchedulerProvider
import com.ixlalor.mobile.util.PageObservables
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.SerialDisposable

class SelectionPresenter(private val schedulers: SchedulerProvider, private val useCase: AccountDataProvider) : AccountInfoView {
    private var view: AccountInfoResultView? = null
    private val disposables = CompositeDisposable()
    private val actionsDisposable = SerialDisposable()

    override fun showAccountInfo() {
        useCase.serviceAction.execute()
    }

    override fun onStart() {
        super.onStart()
        // observe the current selection and the actions available for it
        disposables.add(useCase.itemQuery.queryItems(schedulers).subscribeOn(schedulers.io()).observeOn(schedulers.mainThread()).subscribe({
            view?.showQuota(it.size)
            val items = it
            // Setting a SerialDisposable disposes the previous actions request, so actions
            // computed for an older selection never reach the view.
            actionsDisposable.set(PageObservables.subscribeWithScheduler(useCase.itemActionsProvider
                    .getAvailableActions(items),
                            onResult = {
                                view?.showItemActions(it)
                            }
                    ))
        }))
    }

    override fun onStop() {
        super.onStop()
        // clear() disposes the subscriptions but keeps the container usable for the next onStart;
        // setting null ends any pending actions request.
        disposables.clear()
        actionsDisposable.set(null)
    }

    override fun init() {
        view = null
    }

    override fun attachView(view: AccountInfoResultView) {
        this.view = view
    }

}
