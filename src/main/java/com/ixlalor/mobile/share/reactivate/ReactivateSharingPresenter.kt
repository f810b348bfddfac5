/*
 * Validates and builds the end date-time picked in the reactivation dialog. Restrictions are read
 * once at construction. Each picker result is combined with the previous value in the default end
 * date-time's zone and sent back with showItem. removeItem then rechecks it, which enables or
 * disables the dialog's buttons.
 */
package com.ixlalor.mobile.share.reactivate

import com.ixlalor.mobile.share.ShareRestrictionsProvider.ShareRestrictions
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalTime
import org.threeten.bp.ZonedDateTime

class ReactivateSharingPresenter(private val modelProvider: SettingsModelProvider) : PermissionPresenter {
    private var view: PermissionView? = null
    private val restrictions: ShareRestrictions = modelProvider.generalSettings.execute()

    /**
     * Picker openings start from the default end date-time whenever the current value fails
     * permissionSettings.
     */
    private fun ensureValidDate(t: ZonedDateTime) =
            if (modelProvider.permissionSettings.matches(t).not())
                restrictions.defaultEndDateTime
            else
                t

    override fun init() {
        view = null
    }

    override fun attachView(view: PermissionView) {
        this.view = view
    }

    override fun copyLink(endDateTime: ZonedDateTime) {
        view?.hideItem(ensureValidDate(endDateTime))
    }

    override fun setPermission(endDateTime: ZonedDateTime, hour: Int, minute: Int) {
        val endTime = LocalTime.of(hour, minute)
        // Keeps the date and replaces only the hour and minute.
        val newEndDateTime = ZonedDateTime.of(endDateTime.toLocalDate(), endTime, restrictions.defaultEndDateTime.zone)
        view?.showItem(newEndDateTime)
        removeItem(newEndDateTime)
    }

    override fun setPermissionWithExpiry(endDateTime: ZonedDateTime, year: Int, month: Int, dayOfMonth: Int) {
        // The picker's zero-based month becomes one-based here: 2 gives March.
        val endDate = LocalDate.of(year, month + 1, dayOfMonth)
        var newEndDateTime = ZonedDateTime.of(endDate, endDateTime.toLocalTime(), restrictions.defaultEndDateTime.zone)
        if (!restrictions.showEndTime)
            // Without a visible end time, the day ends at 23:59.
            newEndDateTime = newEndDateTime.withHour(23).withMinute(59)
        view?.showItem(newEndDateTime)
        removeItem(newEndDateTime)
    }

    override fun selectItem(endDateTime: ZonedDateTime) {
        view?.showItemDetails(ensureValidDate(endDateTime), restrictions.minDateTime, restrictions.maxDateTime)
    }

    override fun removeItem(endDateTime: ZonedDateTime) {
        val valid = modelProvider.permissionSettings.matches(endDateTime)
        view?.setButtonsEnabled(valid, restrictions.showEndTime)
    }
}
