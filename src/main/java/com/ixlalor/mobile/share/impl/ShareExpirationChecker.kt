package com.ixlalor.mobile.share.impl

import com.ixlalor.mobile.share.SharingMatcher
import com.ixlalor.pelteto.entities.Sharing
import i.c.a.e_2
import i.c.a.a_2

class ShareExpirationChecker(
    private val clock: a_2 = a_2.c()
) : SharingMatcher {

    override fun matches(sharing: Sharing): Boolean {
        // Matches only inactive sharings that have an end date and whose end date passes the c
        // check against clock.
        return !sharing.isActive
                && sharing.options.hasSharingEndDate
                && sharing.options.sharingEndDate.c(e_2.a(clock))
    }
}
