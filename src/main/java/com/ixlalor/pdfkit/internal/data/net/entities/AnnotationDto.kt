package com.ixlalor.pdfkit.internal.data.net.entities

import org.threeten.bp.Instant

/**
 * Every field defaults to null, so callers must handle each one being absent.
 */
internal data class AnnotationDto(
    val id: String? = null,
    val xfdf: String? = null,
    val creationDate: Instant? = null,
    val modificationDate: Instant? = null,
    val authorId: String? = null,
    val recipientIds: List<String>? = null,
    val clientId: String? = null,
)
