/*
 * Reads a response that lists annotations under "collection" or "$collection", plus recipient
 * contacts keyed by string, and exposes them through getters.
 */
package com.ixlalor.pdfkit.internal.data.net.entities

import com.squareup.moshi.Json

internal data class ForItemResponse(
    @field:Json(name = "collection")
    private var annotationsV1: List<AnnotationDto>? = null,
    @field:Json(name = "\$collection")
    private var annotationsV2: List<AnnotationDto>? = null,
    @field:Json(name = "\$recipients")
    private var recipients: Map<String, ContactDto>? = null,
) {
    // Prefers the "$collection" list and falls back to "collection".
    fun getAnnotations(): List<AnnotationDto> = annotationsV2 ?: annotationsV1 ?: emptyList()

    /**
     * Unlike getAnnotations, this returns null rather than an empty map when recipients are
     * missing.
     */
    fun getRecipients(): Map<String, ContactDto>? = recipients
}
