package app.pdf.viewer.annotation.model

import i.c.a.e_2

/**
 * localId is the key the syncer writes into the document and later matches against.
 */
data class Annotation(
    val localId: String,
    val modificationDate: e_2,
    val xfdf: String,
    val author: Contact,
    val recipientIds: List<String>,
)
