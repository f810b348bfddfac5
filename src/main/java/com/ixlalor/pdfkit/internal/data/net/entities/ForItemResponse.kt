package com.ixlalor.pdfkit.internal.data.net.entities

import b.g.a.g_2

/**
 * Annotations may arrive under either "$collection" or "collection", and recipients are keyed by
 * string.
 */
internal data class ForItemResponse(
    @g_2(name = "collection")
    private var annotationsV1: List<AnnotationDto>? = null,
    @g_2(name = "\$collection")
    private var annotationsV2: List<AnnotationDto>? = null,
    @g_2(name = "\$recipients")
    private var recipients: Map<String, ContactDto>? = null,
) {
    // Prefers the "$collection" list and falls back to "collection".
    fun getAnnotations(): List<AnnotationDto> = annotationsV2 ?: annotationsV1 ?: emptyList()

    /**
     * Unlike getAnnotations, this returns null rather than an empty map when recipients are
     * absent.
     */
    fun getRecipients(): Map<String, ContactDto>? = recipients
}
