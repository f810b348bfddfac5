/*
 * Lays out an annotation summary on new 612 x 792 pages appended to doc, moving cursorY down each
 * page and never below a 48-point bottom margin. writeAnnotEntry and writeWrappedText start a new
 * page when the next item won't fit; stampPageNumbers then reopens every page to add the header
 * labels and separator, and clears the state for the next run.
 */
package app.pdf.annotsummary

import com.soldebex.pdf.Annot
import com.soldebex.pdf.ColorSpace
import com.soldebex.pdf.ElementBuilder
import com.soldebex.pdf.ElementWriter
import com.soldebex.pdf.Font
import com.soldebex.pdf.PDFDoc
import com.soldebex.pdf.Page
import com.soldebex.pdf.Rect
import org.threeten.bp.OffsetDateTime

internal class PresenterView(
    private val doc: PDFDoc,
    private val headerFormat: String,
    private val docTitle: String,
    private val dateLabel: String,
) {
    private var pageNumber = 0
    private val builder = ElementBuilder()
    private val writer = ElementWriter()
    private val font = Font.a(doc, 4)
    private val pages = arrayListOf<Page>()
    private val headerHeight: Double
    /**
     * Starting at the margin leaves no room, so the first write always opens a page.
     */
    private var cursorY = 48.0

    init {
        headerHeight = textWidth(font, 16.0)
    }

    private fun startNewPage() {
        if (pages.isNotEmpty()) {
            writer.c()
        }
        // Letter-size page, 612 x 792 points.
        pages += doc.a(Rect(0.0, 0.0, 612.0, 792.0))
        // Lands exactly below the stamped header: 744 - headerHeight, less the 8, 1 and 8 moved in
        // stampPageNumbers, gives 727 - headerHeight.
        cursorY = 728.0 - headerHeight - 1.0
        writer.a(pages.last())
    }

    fun finishDocument() {
        builder.a()
        writer.a()
    }

    fun endPage() {
        writer.c()
    }

    fun reset() {
        pageNumber = 0
        builder.g()
        pages.clear()
        cursorY = 48.0
    }

    fun setPageNumber(value: Int) {
        pageNumber = value
    }

    fun advanceCursor() {
        // Moves down 8 but stops at the margin; from 52 it moves only 4.
        cursorY -= if (cursorY - 48.0 < 8.0) cursorY - 48.0 else 8.0
    }

    fun stampPageNumbers(): List<Page> {
        // The same label goes on every page; only the second label carries index + 1 of
        // pages.size.
        val pageLabel = headerFormat.format(pageNumber)
        val stampedPages = pages.mapIndexed { index, page ->
            writer.a(page)
            cursorY = 744.0 - headerHeight
            writer.a(builder.a(font, 16.0))
            val pageLabelEl = builder.b(pageLabel).apply {
                a(1.0, 0.0, 0.0, 1.0, 48.0, cursorY)
                b().a(-2.0)
            }
            writer.a(pageLabelEl)
            writer.a(builder.d())

            writer.a(builder.a(font, 12.0))
            val pageNumberEl = builder.b("(${"$docTitle ${index + 1} / ${pages.size}"})").apply {
                b().a(-1.65)
                g()
                // Right-aligned at x = 564.
                a(1.0, 0.0, 0.0, 1.0, 564.0 - c(), cursorY)
            }
            writer.a(pageNumberEl)
            writer.a(builder.d())

            advanceCursor()
            drawSeparatorLine()
            advanceCursor()

            writer.c()
            page
        }
        // stampedPages is a new list, so clearing pages in reset() leaves it intact.
        reset()
        return stampedPages
    }

    fun writeAnnotEntry(annot: Annot) {
        val textSize = 12.0
        val lineHeight = textWidth(font, textSize)
        val height = lineHeight + 16.0
        // Each entry takes lineHeight + 16 points; with less than that left above the margin, it
        // moves to a new page.
        if (cursorY - 48.0 < height) {
            startNewPage()
        }
        val uniqueID = annot.m()?.c()
        requireNotNull(uniqueID) { "uniqueID == null" }
        writer.a(builder.a(font, textSize))
        val headerText = builder.a(uniqueID).apply {
            a(1.0, 0.0, 0.0, 1.0, 56.0, cursorY - 8.0 - lineHeight)
        }
        writer.a(headerText)
        val headerWidth = headerText.c()
        annot.h()?.let { date ->
            date.toOffsetDateTime()
                .let(OffsetDateTime::formatZonedDateTime)
                ?.let { dateTime ->
                    val headerText = "$dateLabel : $dateTime"
                    builder.a(headerText).apply {
                        a(1.0, 0.0, 0.0, 1.0, headerWidth + 72.0, cursorY - 8.0 - lineHeight)
                    }.also(writer::a)
                }
        }
        writer.a(builder.d())
        // The box starts 8 points left of the id text at x = 56, ends 8 past its width, and
        // reaches 8 below its baseline.
        builder.a(48.0, cursorY - height, headerWidth + 16.0, height).apply {
            b(true)
            b().apply {
                b(ColorSpace.b())
                b(blackColor())
                c(1.0)
            }
        }.also(writer::a)
        builder.g()
        cursorY -= height
    }

    fun writeWrappedText(text: String) {
        val lineHeight = 12.0
        val textWidth = textWidth(font, lineHeight)
        // 516 is the page width less the two 48-point margins; the room check runs once per
        // wrapped line.
        TextLineWrapper(text, 516.0) { c -> glyphWidth(font, c, 12.0) }
            .forEach { line ->
                if (cursorY - 48.0 < textWidth) {
                    startNewPage()
                }
                writer.a(builder.a(font, 12.0))
                builder.b(line).apply {
                    a(1.0, 0.0, 0.0, 1.0, 48.0, cursorY - textWidth)
                    b().a(-1.65)
                }.also(writer::a)
                writer.a(builder.d())
                builder.g()
                cursorY -= textWidth
            }
    }

    fun drawSeparatorLine() {
        val lineWidth = 1.0
        // With less than the line's width left, the cursor snaps to the margin and nothing is
        // drawn.
        if (cursorY - 48.0 < lineWidth) {
            cursorY -= cursorY - 48.0
            return
        }
        builder.e()
        builder.apply {
            b(48.0, cursorY - lineWidth)
            // The line spans x = 48 to 564.
            a(548.0 + 8.0 + 8.0, cursorY - lineWidth)
        }
        builder.f().apply {
            a(true)
            b().apply {
                a(ColorSpace.b())
                a(blackColor())
                c(1.0)
            }
        }.also(writer::a)
        builder.g()
        cursorY -= lineWidth
    }

}
