/*
 * Wraps a list of operations, serialized under the JSON key "collection".
 */
package com.ixlalor.pdfkit.internal.data.net.entities

import com.squareup.moshi.Json

internal data class BatchV1Body(
    @field:Json(name = "collection")
    val operations: List<OperationDto>?,
)
