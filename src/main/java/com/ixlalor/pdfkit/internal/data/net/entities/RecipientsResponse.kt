package com.ixlalor.pdfkit.internal.data.net.entities

import b.g.a.g_2

internal data class RecipientsResponse(
    @g_2(name = "\$collection")
    private var recipients: List<ContactDto>? = null,
) {
    /**
     * Returns null, not an empty list, when "$collection" is absent.
     */
    fun getRecipients(): List<ContactDto>? = recipients
}
