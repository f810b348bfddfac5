package com.ixlalor.mobile.share.impl

import com.ixlalor.mobile.share.ExpiryMatcher
import com.ixlalor.mobile.util.isVersion4
import com.ixlalor.mobile.util.isVersion5
import com.ixlalor.pelteto.entities.ShareConfiguration
import com.ixlalor.pelteto.entities.SharingOptions
import com.ixlalor.pelteto.entities.Workspace
import i.c.a.a_2
import i.c.a.f_2
import i.c.a.m
import i.c.a.t

class DateRangeValidator(
    private val workspace: Workspace,
    private val options: ShareConfiguration.Options,
    private val clock: a_2 = a_2.c()
) : ExpiryMatcher {

    /**
     * Version 5 compares the whole value, while version 4 compares only date.h(). Any other
     * version accepts every date.
     */
    override fun matches(date: t): Boolean {

        // Without a VISIBLE max duration, no upper bound is checked.
        val maxDuration = if (options.maxDurationDisplay == SharingOptions.OptionDisplay.VISIBLE.name) m.a(options.maxDuration) else null

        if (workspace.isVersion5) {

            // This must match the version 5 minimum in DefaultShareRestrictions.
            val minDate = t.a(clock).b(2L)
            if (date < minDate) {
                return false
            }

            val maxDate = maxDuration?.let { t.a(clock).a_6(it) }
            if (maxDate != null && date > maxDate) {
                return false
            }
        }

        if (workspace.isVersion4) {

            val today = f_2.a(clock)

            val minDate = today.c(1L)
            if (date.h() < minDate) {
                return false
            }

            val maxDate = maxDuration?.let { today.a_7(it) }
            if (maxDate != null && date.h() > maxDate) {
                return false
            }
        }

        return true
    }
}
