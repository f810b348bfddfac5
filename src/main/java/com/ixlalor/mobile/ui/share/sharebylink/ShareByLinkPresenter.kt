/*
 * Holds the options of one share-by-link request and turns them into a sharing body sent through
 * the injected data sources. Defaults come from the restrictions snapshot read at construction.
 * Setters called from the view update that state and push matching display calls back through the
 * attached callbacks. Every callback call is null-safe, so calls made before attachView, or after
 * init clears the view, change state without showing anything. Two Rx subscriptions run on the io
 * scheduler and deliver on the main thread: the item lookup is replaced for each recipient list
 * and disposed in onStop, and the sharing request is disposed in destroy.
 */
package com.ixlalor.mobile.ui.share.sharebylink

import com.ixlalor.mobile.ui.common.SchedulerProvider
import com.ixlalor.pelteto.entities.OwnerNotificationRate
import com.ixlalor.pelteto.entities.SharingOptions
import com.ixlalor.pelteto.rest.entities.CreateSharingBody
import io.reactivex.disposables.Disposable
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalTime
import org.threeten.bp.ZonedDateTime

class ShareByLinkPresenter(
        private val dependencies: ShareByLinkDataSources,
        private val schedulers: SchedulerProvider = SchedulerProvider.AppSchedulers
) : ShareByLinkView {

    /**
     * Read once, so every default below and the date limits passed in close come from this single
     * snapshot.
     */
    private val sharingSettings = dependencies.getShareRestrictionsProvider().execute()

    private var view: ShareByLinkCallbacks? = null
    private var itemsSubscription: Disposable? = null
    private var active: Boolean = true
    private var shareSubscription: Disposable? = null

    /**
     * Stays null until showRecipients runs, and is passed unchanged to shareByLink.
     */
    private var recipients: List<String>? = null

    private var endDateTime: ZonedDateTime = sharingSettings.defaultEndDateTime
    private var passwordEnabled: Boolean = sharingSettings.hasPassword
    private var password: String = ""
    private var endDateEnabled: Boolean = sharingSettings.hasEndDate
    private var notificationRate: OwnerNotificationRate = OwnerNotificationRate.NEVER
    private var hasWatermark: Boolean = sharingSettings.hasWatermark
    private val passwordEditable: Boolean = sharingSettings.isPasswordModifiable.not()
    private val endDateEditable: Boolean = sharingSettings.hasEndDate
    private val endDateRequired: Boolean = sharingSettings.isEndDateModifiable

    private val watermarkLocked: Boolean = sharingSettings.isWatermarkForced

    override fun init() {
        view = null

    }

    /**
     * Checks the current options first, then sends the sharing request; each failed check makes
     * its own view call and nothing is sent.
     */
    override fun clearErrors() {
        // Report every invalid option before giving up on the request
        var hasError = false
        // A password that is empty or only whitespace fails only while password protection is on.
        if (passwordEnabled && password.isBlank()) {
            view?.close()
            hasError = true
        }
        // The expiry matcher decides whether the end date is acceptable, and it is asked only
        // while an end date is enabled.
        if (endDateEnabled && dependencies.getExpiryMatcher().matches(endDateTime).not()) {
            view?.hideProgress()
            hasError = true
        }
        if (hasError) return

        // Set to true before the request goes out; only the error branch sets it back to false.
        view?.setNotifications(true)
        val options = SharingOptions.Builder().apply {
            ownerNotificationRate(notificationRate)
            // Disabled options leave their builder fields unset instead of sending empty values.
            if (passwordEnabled) {
                password(password)
            }
            if (endDateEnabled) {
                endDate(endDateTime.toInstant())
            }
            hasWatermark(hasWatermark)
        }.build()
        val sharingCreator = dependencies.getSharingCreator()

        val body = CreateSharingBody.Builder.shareByLink(recipients)
                .isActive(active)
                .options(options)
                .build()
        // destroy disposes only the subscription stored here, which is the one from the latest
        // call.
        shareSubscription = sharingCreator.createSharing(body).subscribeOn(schedulers.io()).observeOn(schedulers.mainThread())
                .subscribe({
                    view?.showSharing(it)
                }, {
                    view?.setNotifications(false)
                    view?.showError(it)
                })
    }

    /**
     * Stores the flag sent as isActive in the body and mirrors it to the view's share control.
     */
    override fun setWatermarkEnabled(enabled: Boolean) {
        active = enabled
        view?.setShareEnabled(enabled)
    }

    /**
     * Acts only when endDateEditable, copied from hasEndDate, is false; the view is then refreshed
     * with its second flag forced to false.
     */
    override fun setPasswordProtected(enabled: Boolean) {
        if (endDateEditable.not()) {
            endDateEnabled = enabled
            view?.setWatermarkOptions(endDateEnabled, false, endDateRequired)
        }
    }

    /**
     * When watermarkLocked, the stored flag keeps its value and showSaved runs only if that value
     * is false; in both cases the view gets the resulting state.
     */
    override fun setNotifyOwner(notify: Boolean) {
        if (watermarkLocked.not()) {
            hasWatermark = notify
        } else if (hasWatermark.not()) {
            view?.showSaved()
        }
        view?.setDownloadAllowed(hasWatermark, watermarkLocked)
    }

    override fun setLinkEnabled(enabled: Boolean) {
        if (passwordEditable.not()) {
            passwordEnabled = enabled
        }
        view?.setOptions(passwordEnabled, passwordEditable)
    }

    /**
     * Stored as given; blankness is checked only when clearErrors sends the request.
     */
    override fun showLink(value: String) {
        password = value
    }

    /**
     * Pushes the full current state, so a view shown again after a stop sees the values kept by
     * the presenter.
     */
    override fun onStart() {
        super.onStart()
        view?.setShareEnabled(active)
        view?.setOptions(passwordEnabled, passwordEditable)
        view?.setWatermarkOptions(endDateEnabled, endDateEditable, endDateRequired)
        view?.setLoading(sharingSettings.showEndTime)
        view?.showOwner(endDateTime)
        view?.showNotificationRate(notificationRate, sharingSettings.showNotificationRate)
        view?.setDownloadAllowed(hasWatermark, watermarkLocked)
    }

    /**
     * Only the item lookup is disposed here; a pending sharing request keeps running until
     * destroy.
     */
    override fun onStop() {
        super.onStop()
        itemsSubscription?.dispose()
    }

    /**
     * Passes only the time-of-day part of the end date.
     */
    override fun showSaved() {
        view?.showShareError(LocalTime.from(endDateTime))
    }

    override fun close() {
        view?.showUsers(endDateTime, sharingSettings.minDateTime, sharingSettings.maxDateTime)
    }

    override fun attachView(view: ShareByLinkCallbacks) {
        this.view = view
    }

    override fun destroy() {
        shareSubscription?.dispose()
    }

    override fun setNotificationRate(rate: OwnerNotificationRate) {
        this.notificationRate = rate
    }

    /**
     * month arrives zero-based and is shifted for LocalDate, so 0 becomes January. Time and zone
     * are kept. A date the matcher rejects is dropped, leaving the old end date shown. An
     * impossible day, such as 30 for month 1, makes LocalDate.of throw.
     */
    override fun setExpiryLimits(year: Int, month: Int, day: Int) {
        val time = LocalTime.from(endDateTime)
        val newEndDateTime = ZonedDateTime.of(LocalDate.of(year, month + 1, day), time, endDateTime.zone)
        if (dependencies.getExpiryMatcher().matches(newEndDateTime)) {
            endDateTime = newEndDateTime
            view?.showOwner(endDateTime)
        }
    }

    /**
     * Replaces only the time and keeps the date and zone. This is not checked against the matcher
     * here; clearErrors does that check when the request is sent.
     */
    override fun setDownloadLimits(hour: Int, minute: Int) {
        endDateTime = ZonedDateTime.of(LocalDate.from(endDateTime), LocalTime.of(hour, minute), endDateTime.zone)

        view?.showOwner(endDateTime)
    }

    /**
     * Disposing the previous lookup first stops an older response from overwriting the list for
     * the new recipients.
     */
    override fun showRecipients(recipients: List<String>) {
        this.recipients = recipients
        itemsSubscription?.dispose()
        itemsSubscription = dependencies.getItemsByPathFetcher().fetchItemsByPaths(recipients)
                .subscribeOn(schedulers.io())
                .observeOn(schedulers.mainThread())
                .subscribe({
                    view?.showItems(it)
                }, {
                    // A failed load leaves the list as it is: showError is the share request's error.
                })
    }
}
