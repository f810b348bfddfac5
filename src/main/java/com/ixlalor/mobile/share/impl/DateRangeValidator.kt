/*
 * Decides whether a proposed share end date falls inside the allowed window for the workspace,
 * taking "now" from the injected clock. The upper bound is applied only when the options mark the
 * max duration as visible.
 */
package com.ixlalor.mobile.share.impl

import com.ixlalor.mobile.share.ExpiryMatcher
import com.ixlalor.mobile.util.isVersion4
import com.ixlalor.mobile.util.isVersion5
import com.ixlalor.pelteto.entities.ShareConfiguration
import com.ixlalor.pelteto.entities.SharingOptions
import com.ixlalor.pelteto.entities.Workspace
import org.threeten.bp.Clock
import org.threeten.bp.LocalDate
import org.threeten.bp.Period
import org.threeten.bp.ZonedDateTime

class DateRangeValidator(
    private val workspace: Workspace,
    private val options: ShareConfiguration.Options,
    private val clock: Clock = Clock.systemDefaultZone()
) : ExpiryMatcher {

    /**
     * Version 5 compares the whole value, while version 4 compares only date.toLocalDate(). Any other
     * version accepts every date.
     */
    override fun matches(date: ZonedDateTime): Boolean {

        // Null when the max duration is not VISIBLE, which leaves the window open-ended; a
        // malformed period string makes Period.parse throw.
        val maxDuration = if (options.maxDurationDisplay == SharingOptions.OptionDisplay.VISIBLE.name) Period.parse(options.maxDuration) else null

        if (workspace.isVersion5()) {

            // Example: a clock at 10:00 gives minDate 12:00, so 11:59 is rejected and 12:00
            // passes; with P7D the latest accepted moment is seven days after 10:00.
            val minDate = ZonedDateTime.now(clock).plusHours(2L)
            if (date < minDate) {
                return false
            }

            val maxDate = maxDuration?.let { ZonedDateTime.now(clock).plus(it) }
            if (maxDate != null && date > maxDate) {
                return false
            }
        }

        if (workspace.isVersion4()) {

            val today = LocalDate.now(clock)

            // The earliest allowed day is tomorrow: on day D any time on D fails and D+1 passes;
            // the max check below still accepts its last day.
            val minDate = today.plusDays(1L)
            if (date.toLocalDate() < minDate) {
                return false
            }

            val maxDate = maxDuration?.let { today.plus(it) }
            if (maxDate != null && date.toLocalDate() > maxDate) {
                return false
            }
        }

        return true
    }
}
