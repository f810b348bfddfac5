package com.ixlalor.mobile.share

import org.threeten.bp.ZonedDateTime

/**
 * Supplies the limits a share must respect before it is created, such as end date, password and
 * watermark.
 */
interface ShareRestrictionsProvider {

    /**
     * This class provides the constraints of the share to be created.
     */
    data class ShareRestrictions(
        /** true if a password can be associated to the share */
        val hasPassword: Boolean,
        /** true if an end date can be associated to the share */
        val hasEndDate: Boolean,
        /** recommended end date */
        val defaultEndDateTime: ZonedDateTime, /** minimal end date */
        val minDateTime: ZonedDateTime,
        /** maximal end date, null if there is none */
        val maxDateTime: ZonedDateTime?, /**
         * true if the password can be set by the user
         */
        val isPasswordModifiable: Boolean, /**
         * true if the end date can be set by the user
         */
        val isEndDateModifiable: Boolean, /** true if the end date needs to display the time, false if only the date */
        val showEndTime: Boolean, /** true if the notification rate option must be shown */
        val showNotificationRate: Boolean,
        val hasWatermark: Boolean,
        val isWatermarkForced: Boolean
    )

    /**
     * Always gives the restrictions of the current user's workspace.
     */
    fun execute(): ShareRestrictions
}
