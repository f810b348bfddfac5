package com.ixlalor.mobile.share.impl

import com.ixlalor.mobile.share.ShareRestrictionsProvider
import com.ixlalor.mobile.util.isVersion4
import com.ixlalor.mobile.util.isVersion5
import com.ixlalor.pelteto.entities.ShareConfiguration
import com.ixlalor.pelteto.entities.SharingOptions
import com.ixlalor.pelteto.entities.WatermarkConfiguration
import com.ixlalor.pelteto.entities.Workspace
import i.c.a.e_2
import i.c.a.a_2
import i.c.a.m
import i.c.a.q
import i.c.a.t

class DefaultShareRestrictions(
    private val workspace: Workspace,
    private val options: ShareConfiguration.Options,
    private val watermarkConfiguration: WatermarkConfiguration,
    private val clock: a_2 = a_2.c()
) : ShareRestrictionsProvider {

    /**
     * Every bound is computed from clock at call time, so repeated calls can give different dates.
     */
    override fun execute(): ShareRestrictionsProvider.ShareRestrictions {

        // password
        val passwordAccessMode = options.passwordAccessDefault

        // end date default value
        val hasEndDate = workspace.isVersion4 || workspace.isVersion5 && options.maxDurationDisplay == SharingOptions.OptionDisplay.VISIBLE.name
        // With no configured default duration, m.h is used instead.
        val durationDefault = options.durationDefault?.let { m.a(it) } ?: m.h
        var endDate = t.a(e_2.a(clock), q.h()).a_6(durationDefault)
        if (workspace.isVersion4) {
            endDate = endDate.a(23).b(59)
        }

        // end date restrictions
        val maxDuration = if (options.maxDurationDisplay == SharingOptions.OptionDisplay.VISIBLE.name) m.a(options.maxDuration) else null
        // This must stay in step with the minimums DateRangeValidator checks for each version.
        val minDate = if (workspace.isVersion5) t.a(clock).b(2L) else t.a(clock).a(1L)
        val maxDate = maxDuration?.let { t.a(clock).a_6(maxDuration) }

        // appearance
        val isCodeModifiable = options.passwordAccessDisplay == SharingOptions.OptionDisplay.VISIBLE.name
        // Version 5 always lets the user edit the end date, whatever durationDisplay says.
        val isEndDateModifiable = workspace.isVersion5 || options.durationDisplay == SharingOptions.OptionDisplay.VISIBLE.name
        val showEndTime = workspace.isVersion5
        val showNotificationRate = workspace.isVersion5

        // watermark

        val watermarkEnabled = watermarkConfiguration.enabled
        // Forced when the user may not disable it, or when watermarking is off. Null options alone
        // do not force it.
        val forceWatermark =
                watermarkConfiguration.options?.canUserDisableWatermark == false
                        || !watermarkConfiguration.enabled

        return ShareRestrictionsProvider.ShareRestrictions(
                hasPassword = passwordAccessMode,
                hasEndDate = hasEndDate,
                minDateTime = minDate,
                maxDateTime = maxDate,
                defaultEndDateTime = endDate,
                isPasswordModifiable = isCodeModifiable,
                isEndDateModifiable = isEndDateModifiable,
                showEndTime = showEndTime,
                showNotificationRate = showNotificationRate,
                hasWatermark = watermarkEnabled,
                isWatermarkForced = forceWatermark
        )
    }
}
