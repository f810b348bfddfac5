package com.ixlalor.mobile.presenter.home.shares

import com.ixlalor.mobile.browse.actions.BaseItemActionsPresenter
import com.ixlalor.mobile.notifications.NotificationBadge
import com.ixlalor.mobile.ui.common.CoroutineDispatchers
import com.ixlalor.pelteto.entities.ShareEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Loads the latest events on the user's shares, keeps their read state and the home badge count
 * of unread events, and opens the item of a clicked event.
 */
class UnreadSharesPresenter(
    private val models: SharesModels,
    private val badge: NotificationBadge,
    private val schedulers: CoroutineDispatchers = CoroutineDispatchers()
) : BaseItemActionsPresenter<SharesPresenter>(models, schedulers), SharesView {

    /**
     * Null until a first load has ended; an empty list still renders.
     */
    private var events: List<ShareEvent>? = null

    /**
     * Push labels received while a view is attached; each one reloads the events and so the badge.
     */
    private var labels: Disposable? = null

    override fun attachView(view: SharesPresenter) {
        super.attachView(view)
        labels = badge.observeLabel().observeOn(AndroidSchedulers.mainThread()).subscribe { showSharesLoading() }
        // A list kept from an earlier attach is shown at once; only a missing list starts a load.
        val loaded = events
        if (loaded != null) renderEvents(loaded) else showSharesLoading()
    }

    override fun init() {
        labels?.dispose()
        super.init()
    }

    /**
     * Reloads the events; a failure shows the error, and the empty state when nothing is listed.
     */
    override fun showSharesLoading() {
        view?.showLoading()
        view?.hideError()
        launch {
            try {
                val fetched = models.createEventSource().fetchShareEvents()
                withContext(schedulers.ui) {
                    events = fetched
                    renderEvents(fetched)
                }
                // An item whose notification was tapped is opened once the list is there.
                models.createItemSource().fetchItem()?.let { item ->
                    withContext(schedulers.ui) { showItem(item) }
                }
            } catch (e: Exception) {
                withContext(schedulers.ui) {
                    view?.showError()
                    if (events.isNullOrEmpty()) view?.showEmpty()
                }
            } finally {
                withContext(schedulers.ui) { view?.hideLoading() }
            }
        }
    }

    /**
     * Marks the event as read, then opens its item when the item still exists.
     */
    override fun showShareEvent(item: ShareEvent) {
        item.id?.let { id ->
            launch { models.createContactIdStore().saveContactIds(setOf(id)) }
        }
        item.isRead = true
        events?.let { view?.showShareEvents(it) }
        updateBadge()
        item.item?.let { showItem(it) }
    }

    /**
     * Marks every listed event as read and clears the badge.
     */
    override fun showSharesEmpty() {
        val all = events.orEmpty()
        val ids = all.mapNotNull { it.id }.toSet()
        launch { models.createContactIdStore().saveContactIds(ids) }
        all.forEach { it.isRead = true }
        view?.showShareEvents(all)
        badge.count = 0
    }

    private fun renderEvents(list: List<ShareEvent>) {
        view?.showShareEvents(list)
        if (list.isEmpty()) view?.showEmpty() else view?.hideEmpty()
        updateBadge()
    }

    private fun updateBadge() {
        badge.count = events.orEmpty().count { !it.isRead }
    }
}
