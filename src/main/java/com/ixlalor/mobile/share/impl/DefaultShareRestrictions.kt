/*
 * Builds the share-creation constraints from workspace version, sharing options and watermark
 * settings in a single execute call. Each call reads the injected clock again, so the default end
 * and both bounds move with the current time.
 */
package com.ixlalor.mobile.share.impl

import com.ixlalor.mobile.share.ShareRestrictionsProvider
import com.ixlalor.mobile.util.isVersion4
import com.ixlalor.mobile.util.isVersion5
import com.ixlalor.pelteto.entities.ShareConfiguration
import com.ixlalor.pelteto.entities.SharingOptions
import com.ixlalor.pelteto.entities.WatermarkConfiguration
import com.ixlalor.pelteto.entities.Workspace
import org.threeten.bp.Instant
import org.threeten.bp.Clock
import org.threeten.bp.Period
import org.threeten.bp.ZoneId
import org.threeten.bp.ZonedDateTime

class DefaultShareRestrictions(
    private val workspace: Workspace,
    private val options: ShareConfiguration.Options,
    private val watermarkConfiguration: WatermarkConfiguration,
    private val clock: Clock = Clock.systemDefaultZone()
) : ShareRestrictionsProvider {

    /**
     * End date applies to version-4 workspaces always and to version-5 only when the max duration
     * is visible, since && binds before ||.
     */
    override fun execute(): ShareRestrictionsProvider.ShareRestrictions {

        // password
        val passwordAccessMode = options.passwordAccessDefault

        // end date default value
        val hasEndDate = workspace.isVersion4() || workspace.isVersion5() && options.maxDurationDisplay == SharingOptions.OptionDisplay.VISIBLE.name
        // With no configured default duration, Period.ZERO is used instead.
        val durationDefault = options.durationDefault?.let { Period.parse(it) } ?: Period.ZERO
        // Default end is now plus durationDefault in the system default zone; with no default it
        // equals now.
        var endDate = ZonedDateTime.ofInstant(Instant.now(clock), ZoneId.systemDefault()).plus(durationDefault)
        if (workspace.isVersion4()) {
            // Only hour and minute change: 14:37:12 plus P7D becomes 23:59:12 seven days later.
            endDate = endDate.withHour(23).withMinute(59)
        }

        // end date restrictions
        val maxDuration = if (options.maxDurationDisplay == SharingOptions.OptionDisplay.VISIBLE.name) Period.parse(options.maxDuration) else null
        // Version-5 earliest end is two hours ahead; every other workspace gets exactly one day
        // ahead, not the start of a day.
        val minDate = if (workspace.isVersion5()) ZonedDateTime.now(clock).plusHours(2L) else ZonedDateTime.now(clock).plusDays(1L)
        // Null unless the max duration is VISIBLE, meaning no upper limit.
        val maxDate = maxDuration?.let { ZonedDateTime.now(clock).plus(maxDuration) }

        // appearance
        val isCodeModifiable = options.passwordAccessDisplay == SharingOptions.OptionDisplay.VISIBLE.name
        // Version 5 always allows editing; otherwise it depends on durationDisplay being VISIBLE.
        val isEndDateModifiable = workspace.isVersion5() || options.durationDisplay == SharingOptions.OptionDisplay.VISIBLE.name
        val showEndTime = workspace.isVersion5()
        val showNotificationRate = workspace.isVersion5()

        // watermark

        val watermarkEnabled = watermarkConfiguration.enabled
        // Forced when the options forbid disabling or watermarking is off; null options with
        // watermarking on give false, because null is not equal to false.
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
