package com.ixlalor.mobile.share.reactivate

import com.ixlalor.mobile.domain.share.ShareSettings.ShareRestrictions
import i.c.a.f_2
import i.c.a.h_2
import i.c.a.t

class ReactivateSharingPresenter(private val modelProvider: SettingsModelProvider) : PermissionPresenter {
    private var view: PermissionView? = null
    private val restrictions: ShareRestrictions = modelProvider.generalSettings.execute()

    /**
     * Pickers open on restrictions.defaultEndDateTime whenever the given value fails isValid,
     * never on an invalid start.
     */
    private fun ensureValidDate(t: t) =
            if (modelProvider.permissionSettings.isValid(t).not())
                restrictions.defaultEndDateTime
            else
                t

    override fun init() {
        view = null
    }

    override fun attachView(view: PermissionView) {
        this.view = view
    }

    override fun copyLink(endDateTime: t) {
        view?.hideItem(ensureValidDate(endDateTime))
    }

    override fun setPermission(endDateTime: t, hour: Int, minute: Int) {
        val endTime = h_2.a(hour, minute)
        // Keeps the date part and replaces only hour and minute.
        val newEndDateTime = t.a(endDateTime.h(), endTime, restrictions.defaultEndDateTime.e())
        view?.showItem(newEndDateTime)
        // Revalidated after each change so the button state follows the new value.
        removeItem(newEndDateTime)
    }

    override fun setPermissionWithExpiry(endDateTime: t, year: Int, month: Int, dayOfMonth: Int) {
        // The picker's month is zero-based; for example, month 0 becomes 1 here.
        val endDate = f_2.a(year, month + 1, dayOfMonth)
        var newEndDateTime = t.a(endDate, endDateTime.j(), restrictions.defaultEndDateTime.e())
        if (!restrictions.showEndTime)
            // With the time field hidden, the values 23 and 59 are applied, which the user cannot
            // change.
            newEndDateTime = newEndDateTime.a(23).b(59)
        view?.showItem(newEndDateTime)
        removeItem(newEndDateTime)
    }

    override fun selectItem(endDateTime: t) {
        view?.showItemDetails(ensureValidDate(endDateTime), restrictions.minDateTime, restrictions.maxDateTime)
    }

    override fun removeItem(endDateTime: t) {
        val valid = modelProvider.permissionSettings.isValid(endDateTime)
        view?.setButtonsEnabled(valid, restrictions.showEndTime)
    }
}
