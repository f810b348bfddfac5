package annotation.sync

import app.pdf.viewer.annotation.model.Annotation
import app.pdf.annotsummary.addNoteIcon
import app.pdf.annotsummary.fdfAnnots
import app.pdf.annotsummary.indexAnnotPages
import com.soldebex.fdf.FDFDoc
import com.soldebex.pdf.annots.Markup

/**
 * Stateless; the same instance can serve any number of documents.
 */
class AnnotationSyncer {

    fun syncAnnotations(
        resources: android.content.res.Resources,
        doc: com.soldebex.pdf.PDFDoc,
        currentUserId: String,
        annotations: List<Annotation>
    ) {
        // Merge each XFDF into the document, tagging its first annotation with the local id
        // and, for markup annotations, the author id
        annotations.forEach { annotation ->
            val fdfdoc = FDFDoc.createFromXFDF(annotation.xfdf)
            // The finally block always runs b() on fdfdoc, even when the merge throws. Errors from
            // b() are swallowed so they cannot hide the original exception.
            try {
                // Only the first annotation of each XFDF gets the local id; any others are merged
                // untagged.
                val annot = fdfdoc.fdfAnnots().firstOrNull()
                annot?.let {
                    it.b(annotation.localId)
                    if (it.o()) {
                        Markup(it).c(annotation.author.id)
                    }
                }
                doc.a(fdfdoc)
            } finally {
                try { fdfdoc.b() } catch (e: Throwable) {}
            }
        }

        // Then add a note icon to each document annotation whose id matches an imported annotation
        val annotationsById = annotations.groupBy { it.localId }
        // Runs only after every merge, so ids set by the merge above are present. The page part of each
        // entry is unused.
        doc.indexAnnotPages().entries.forEach { (soldebexAnnot, _) ->
            val annotObj = soldebexAnnot.m()
            val annotId = annotObj?.c()
            val annotationRecords = annotId?.let { annotationsById[it] }
            // groupBy keeps duplicate localIds; only the first matching record sets ownership and
            // recipients.
            annotationRecords?.firstOrNull()?.let {
                soldebexAnnot.addNoteIcon(
                    resources,
                    doc,
                    it.author.id == currentUserId,
                    it.recipientIds.isNotEmpty()
                )
            }
        }
    }
}
