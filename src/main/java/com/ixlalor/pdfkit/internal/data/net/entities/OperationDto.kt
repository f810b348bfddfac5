/*
 * Pairs an op name and path with a list of annotations.
 */
package com.ixlalor.pdfkit.internal.data.net.entities

internal data class OperationDto(val op: String?, val path: String?, val value: List<AnnotationDto>?)
