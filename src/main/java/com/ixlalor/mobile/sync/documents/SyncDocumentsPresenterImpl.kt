package com.ixlalor.mobile.sync.documents

import com.ixlalor.mobile.items.ItemSortOrder
import com.ixlalor.mobile.share.dialog.ItemsPresenter
import io.reactivex.disposables.CompositeDisposable

class SyncDocumentsPresenterImpl(private val component: SettingsDataProvider) : ItemsPresenter<SettingsResultView>(component), SettingsView {

    private val disposables = CompositeDisposable()

    override val appFacade: SettingsDataProvider
        get() = component

    override fun onStart() {
        super.onStart()
        // Each value from devices is forwarded as the loading flag.
        disposables.add(appFacade.devices.execute()
                .subscribeOn(schedulers.background())
                .observeOn(schedulers.ui())
                .subscribe { loading: Boolean ->
                    view?.showSyncEnabled(loading)
                })
        // Same "in_sync" id as the fragment's root; a non-empty list makes retry visible.
        disposables.add(appFacade.preferences.listItems("in_sync", ItemSortOrder.NAME_AND_DIR)
                .subscribeOn(schedulers.background())
                .observeOn(schedulers.ui())
                .subscribe { items ->
                    view?.showNotifications(items.isNotEmpty())
                })
    }

    override fun onStop() {
        super.onStop()
        // clear() rather than dispose() keeps the container usable for the next onStart.
        disposables.clear()
    }

    override fun showNotifications(hasItems: Boolean) {
        // The setting is saved only when true; sync starts either way.
        if (hasItems) {
            appFacade.syncSetting.save(true)
        }
        view?.showSyncEnabled(true)
        appFacade.notifications.synchronize()
    }

    override fun showSyncEnabled(loading: Boolean) {
        val enabled = appFacade.syncEnabledCheck.execute()
        when {
            // Branch order matters: the enabled check wins, the network check applies only when
            // loading, and a false loading always syncs.
            loading && enabled -> {
                view?.showEmptyState()
            }
            !appFacade.networkCheck.execute() && loading -> {
                view?.showSettingsSaved()
            }
            else -> {
                view?.showSyncEnabled(true)
                appFacade.notifications.synchronize()
            }
        }
    }
}
