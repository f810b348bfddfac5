package app.pdf.annotsummary

import android.content.Context
import android.content.res.Resources
import android.graphics.BitmapFactory
import app.pdf.viewer.res.DrawableResources
import app.pdf.viewer.res.StringResources
import com.soldebex.common.PDFNetException
import com.soldebex.pdf.Annot
import com.soldebex.pdf.ElementBuilder
import com.soldebex.pdf.ElementWriter
import com.soldebex.pdf.Image
import com.soldebex.pdf.PDFDoc
import com.soldebex.pdf.Page
import com.soldebex.pdf.Rect
import com.soldebex.pdf.annots.FreeText
import com.soldebex.sdf.a_2
import org.threeten.bp.Instant
import org.threeten.bp.LocalDateTime
import org.threeten.bp.OffsetDateTime
import org.threeten.bp.ZoneId
import org.threeten.bp.format.DateTimeFormatter
import java.util.UUID
import kotlin.math.max
import kotlin.math.min

private val dateTimeFormatter = DateTimeFormatter.ofPattern("dd/MM/yyyy - HH:mm")

/**
 * Returns a unique id prefixed with "pdfkit_".
 */
fun createUniqueId() = "pdfkit_" + UUID.randomUUID().toString()

/**
 * Returns whether [id] starts with the "pdfkit_" prefix.
 */
fun isPdfkitId(id: String) = id.startsWith("pdfkit_")

/**
 * Returns whether [annot] has a uniqueID with the "pdfkit_" prefix.
 */
fun isPdfkitAnnot(annot: Annot): Boolean = annot.m()?.c()?.let(::isPdfkitId) == true

/**
 * Returns the [String] representation of the [Instant] at the current default system TimeZone.
 */
fun Instant.formatInstant(): String = LocalDateTime.ofInstant(this, ZoneId.systemDefault()).format(dateTimeFormatter)

/**
 * Returns the [String] representation of the [OffsetDateTime] at the current default system TimeZone.
 */
fun OffsetDateTime.formatZonedDateTime(): String = this.atZoneSameInstant(ZoneId.systemDefault()).format(dateTimeFormatter)

/**
 * Generates a note icon for this annotation. Only text annotations are handled.
 *
 * @param resources The [Resources] from which the icon will be loaded.
 * @param pdfDoc The [PDFDoc] in which the icon will be registered.
 * @param received When false, the received-note icon is used for annotations with a "pdfkit_" id.
 * @param shared Whether the shared-note icon is used; only considered when [received] is true.
 */
@Throws(PDFNetException::class, InterruptedException::class)
fun Annot.addNoteIcon(resources: Resources, pdfDoc: PDFDoc, received: Boolean, shared: Boolean) {
    // Other annotation types are left unchanged.
    if (l() != Annot.e_Text) return
    val iconResource = when {
        // Order matters: an annotation without a "pdfkit_" id gets the inlined icon whatever
        // received and shared are.
        !isPdfkitAnnot(this) -> DrawableResources.pdfkit_ic_note_inlined
        !received -> DrawableResources.pdfkit_ic_note_received
        shared -> DrawableResources.pdfkit_ic_note_shared
        else -> DrawableResources.pdfkit_ic_note
    }
    val img = Image.a(pdfDoc, BitmapFactory.decodeResource(resources, iconResource))
    val builder = ElementBuilder()
    val element = builder.a(img)
    val writer = ElementWriter().apply {
        a(pdfDoc, true)
        b(element)
    }
    val xObj = writer.c()
    xObj.a("BBox", 0.0, 0.0, 1.0, 1.0)
    xObj.a("Subtype", "Form")
    xObj.a("Type", "XObject")
    a(xObj)
}

/**
 * Writes the notes summary to a new [PDFDoc] and returns it.
 */
internal fun createSummaryDocument(pdfDoc: PDFDoc, context: Context): PDFDoc {
    val summary = PDFDoc()
    try {
        pdfDoc.o()
        val pages = try {
            summary.a(pdfDoc.pages.filterNotNull().filter(Page::i).toTypedArray(), false)
        }finally {
            // Runs whether or not the page copy succeeds, so it always follows o().
            pdfDoc.q()
        }

        val title = context.getString(StringResources.pdfkit_summary_title)
        val pageLabel = context.getString(StringResources.pdfkit_page)
        val dateLabel = context.getString(StringResources.pdfkit_date)
        val summaryWriter = PresenterView(summary, title, pageLabel, dateLabel)
        try {
            var cursor = 1
            // The counter is shared by every page, so numbering keeps rising across pages: three
            // notes on the first page and two on the next give 1–3 and 4–5.
            pages.filterNotNull().filter(Page::i).forEachIndexed { index, page ->
                val pageNumber = index + 1
                summary.a(page)
                val sortedNotes = page.annots.filterNotNull()
                    .filter { it.p() && (it.l() == Annot.e_Text || it.l() == Annot.e_FreeText) }
                    .sortedWith(AnnotationRectComparator)
                    .onEach {
                        it.b((cursor++).toString())
                    }.toList()
                // Pages without matching notes get neither labels nor summary pages.
                if (sortedNotes.isNotEmpty()) {
                    addFreeTextLabels(summary, page, sortedNotes)
                    // One writer is reused, so it is reset and given the page number before each
                    // page that has notes.
                    summaryWriter.reset()
                    summaryWriter.setPageNumber(pageNumber)
                    val summaryPages = summaryWriter.appendEntries(sortedNotes)
                    summaryPages.forEach(summary::a)
                }
            }
        } finally {
            // Runs even when a page throws, before the catch below sees the error.
            summaryWriter.finishDocument()
        }
        return summary
    } catch (error: Throwable) {
        runCatching { summary.b() }
        throw error
    }
}

/**
 * Appends entries for [sortedNotes] and returns the list of [Page]s that were added.
 */
@Throws(PDFNetException::class)
private fun PresenterView.appendEntries(sortedNotes: List<Annot>): List<Page> {
    sortedNotes.forEach { note ->
        writeAnnotEntry(note)
        advanceCursor()
        drawSeparatorLine()
        // A null text counts as empty, and blank or whitespace-only text adds no text block.
        val comments = note.g().orEmpty()
        if (comments.isNotBlank()) {
            advanceCursor()
            writeWrappedText(comments)
        }
        advanceCursor()
    }
    endPage()
    val summaryPages = stampPageNumbers()
    return summaryPages
}

/**
 * Adds a label with the uniqueID of each of the given [pageAnnots] next to it on the [page].
 */
@Throws(PDFNetException::class)
private fun addFreeTextLabels(pdfDoc: a_2, page: Page, pageAnnots: List<Annot>) {
    pageAnnots.forEach { annot ->
        val uniqueID = requireNotNull(annot.m()?.c()) { "uniqueID == null" }

        //Width of the label: room for each character of the id plus some padding.
        val numberUuidLength = uniqueID.length * 6.0
        val freeTextArea = 10.0
        val epsilon = numberUuidLength + freeTextArea

        //Place the label to the right of the annot. If there is not enough room it will be set
        // to its left. If there is no room on either side, it will be set inside the annot's right edge.
        val freeTextX1 = when {
            // Example: with a right edge of 600, an annotation ending at 500 and a width of 22,
            // the gap of 100 is enough, so the label starts at 500.
            page.b().f() - annot.j().f() > epsilon -> annot.j().f()
            annot.j().e() - page.b().e() > epsilon -> annot.j().e() - epsilon
            else -> annot.j().f() - epsilon
        }

        //Align the label with the top of the annot, kept within the crop box.
        val freeTextY1 = max(
            page.b().g(),
            min(
                page.b().h(), annot.j().h()
            ) - 16.0
        )

        val freeText = FreeText.a(
            pdfDoc, Rect(
                freeTextX1,
                freeTextY1,
                freeTextX1 + epsilon,
                freeTextY1 + 16.0
            )
        )
        freeText.a(uniqueID)
        freeText.d(1)
        freeText.a(whiteColor(), 3)
        freeText.d(blackColor(), 3)
        freeText.c(blackColor(), 3)
        // Add the free text annotation to the page
        page.a(freeText)
        freeText.q()
    }
}
