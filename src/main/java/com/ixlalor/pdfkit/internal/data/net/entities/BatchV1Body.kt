package com.ixlalor.pdfkit.internal.data.net.entities

import b.g.a.g_2

/**
 * No default, so operations must always be passed, possibly as null.
 */
internal data class BatchV1Body(
    @g_2(name = "collection")
    val operations: List<OperationDto>?,
)
