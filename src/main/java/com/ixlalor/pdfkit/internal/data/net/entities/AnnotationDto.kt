/*
 * Holds one annotation record: an xfdf payload marked with the Base64 qualifier, Instant
 * timestamps, and author, recipient and client ids, all nullable.
 */
package com.ixlalor.pdfkit.internal.data.net.entities

import com.ixlalor.pdfkit.internal.data.net.converters.Base64

import org.threeten.bp.Instant

internal data class AnnotationDto(
    val id: String? = null,
    @field:Base64 val xfdf: String? = null,
    val creationDate: Instant? = null,
    val modificationDate: Instant? = null,
    val authorId: String? = null,
    val recipientIds: List<String>? = null,
    val clientId: String? = null,
)
