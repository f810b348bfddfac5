/*
 * An annotation record holding its XFDF markup, author, recipients and modification time.
 */
package app.pdf.viewer.annotation.model

import org.threeten.bp.Instant

data class Annotation(
    val localId: String,
    val modificationDate: Instant,
    val xfdf: String,
    val author: Contact,
    val recipientIds: List<String>,
)
