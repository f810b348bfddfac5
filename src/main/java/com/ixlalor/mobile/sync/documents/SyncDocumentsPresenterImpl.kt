/*
 * Presenter that, on start, subscribes on io and delivers on the main thread to the sync-enabled
 * query and the "in_sync" listing, forwarding them as the view's loading and non-empty flags.
 * onStop drops both subscriptions. On a retry it chooses among the empty state, the dialog, or a
 * spinner with a false write to the sync settings sink.
 */
package com.ixlalor.mobile.sync.documents

import com.ixlalor.mobile.items.ItemSortOrder
import com.ixlalor.pelteto.entities.SortOrder
import com.ixlalor.mobile.share.dialog.ItemsPresenter
import io.reactivex.disposables.CompositeDisposable

class SyncDocumentsPresenterImpl(private val component: SettingsDataProvider) : ItemsPresenter<SettingsResultView>(component), SettingsView {

    private val disposables = CompositeDisposable()

    override val appFacade: SettingsDataProvider
        get() = component

    override fun onStart() {
        super<ItemsPresenter>.onStart()
        // Each value from syncEnabledQuery is forwarded as the loading flag.
        disposables.add(appFacade.syncEnabledQuery.execute()
                .subscribeOn(schedulers.io())
                .observeOn(schedulers.mainThread())
                .subscribe { loading: Boolean ->
                    view?.showSyncEnabled(loading)
                })
        // Any item in the "in_sync" listing counts, so only an empty result hides the view's retry
        // action.
        disposables.add(appFacade.itemSearchListing.listItems("in_sync", ItemSortOrder.NAME_AND_DIR, SortOrder.ASC)
                .subscribeOn(schedulers.io())
                .observeOn(schedulers.mainThread())
                .subscribe { items ->
                    view?.showNotifications(items.isNotEmpty())
                })
    }

    override fun onStop() {
        super<ItemsPresenter>.onStop()
        // clear disposes the subscriptions but leaves the container usable for the next onStart.
        disposables.clear()
    }

    override fun showNotifications(hasItems: Boolean) {
        if (hasItems) {
            appFacade.createSyncToggler().setSyncEnabled(true)
        }
        view?.showSyncEnabled(true)
        appFacade.syncSettingsSink.setSyncEnabled(false)
    }

    override fun showSyncEnabled(loading: Boolean) {
        val enabled = appFacade.createDisallow3GCheck().execute()
        // With loading=true and the check true, the empty state shows; with loading=true, the
        // check false and no connection, the dialog shows; loading=false always reaches the else
        // branch.
        when {
            loading && enabled -> {
                view?.showEmptyState()
            }
            !appFacade.createConnectionChecker().execute() && loading -> {
                view?.showSettingsSaved()
            }
            else -> {
                view?.showSyncEnabled(true)
                appFacade.syncSettingsSink.setSyncEnabled(false)
            }
        }
    }
}
