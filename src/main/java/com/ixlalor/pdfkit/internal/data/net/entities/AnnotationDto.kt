package com.ixlalor.pdfkit.internal.data.net.entities

import i.c.a.e_2

/**
 * Every field defaults to null, so callers must handle each one being absent.
 */
internal data class AnnotationDto(
    val id: String? = null,
    val xfdf: String? = null,
    val creationDate: e_2? = null,
    val modificationDate: e_2? = null,
    val authorId: String? = null,
    val recipientIds: List<String>? = null,
    val clientId: String? = null,
)
