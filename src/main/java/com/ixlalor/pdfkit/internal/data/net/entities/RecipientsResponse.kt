/*
 * Reads a contact list from the "$collection" key; the list is null when nothing fills it.
 */
package com.ixlalor.pdfkit.internal.data.net.entities

import com.squareup.moshi.Json

internal data class RecipientsResponse(
    @field:Json(name = "\$collection")
    private var recipients: List<ContactDto>? = null,
) {
    fun getRecipients(): List<ContactDto>? = recipients
}
