package com.ixlalor.mobile.share.impl

import com.ixlalor.mobile.share.SharingMatcher
import com.ixlalor.pelteto.entities.Sharing
import org.threeten.bp.Instant
import org.threeten.bp.Clock

class ShareExpirationChecker(
    private val clock: Clock = Clock.systemDefaultZone()
) : SharingMatcher {

    override fun matches(sharing: Sharing): Boolean {
        // Matches only inactive sharings that have an end date and whose end date passes the isBefore
        // check against clock.
        return !sharing.isActive
                && sharing.options.hasSharingEndDate
                && sharing.options.sharingEndDate.isBefore(Instant.now(clock))
    }
}
