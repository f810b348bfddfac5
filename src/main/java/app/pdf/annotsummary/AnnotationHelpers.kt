/*
 * Extension helpers that walk a PDFDoc's pages and their annotations, answer yes/no questions
 * about the document from its own checks, cut an FDF copy down to one annotation, size text from
 * Font metrics and turn a Date into an OffsetDateTime. Page walks go through pageIterator and
 * annotIterator, with ValidPageFilter and PageAnnotsMapper deciding which pages and annotations
 * count.
 */
package app.pdf.annotsummary

import com.soldebex.common.PDFNetException
import com.soldebex.fdf.FDFDoc
import com.soldebex.pdf.Annot
import com.soldebex.pdf.ColorPt
import com.soldebex.pdf.Date
import com.soldebex.pdf.Font
import com.soldebex.pdf.PDFDoc
import com.soldebex.pdf.Page
import org.threeten.bp.OffsetDateTime
import org.threeten.bp.ZoneOffset

/**
 * Maps each annotation to its 1-based page number; pages where i() is false and annotations where
 * p() is false are skipped.
 */
fun PDFDoc.indexAnnotPages(): Map<Annot, Int> {
    val pageAnnots = HashMap<Annot, Int>()
    for (pageNumber in 1..g()) {
        val page = b(pageNumber)
        if (!page.i()) {
            continue
        }
        repeat(page.f()) { index ->
            val annot = page.a(index)
            if (annot.p()) {
                pageAnnots += annot to pageNumber
            }
        }
    }
    return pageAnnots
}

/**
 * Returns true at once unless m() is true and j() is null; only in that case is l() called.
 */
fun PDFDoc.canOpenWithoutPassword(): Boolean {
    // The result of l() is not checked; only an exception counts as failure.
    return !(m() && j() == null) || try { l(); true } catch (e: PDFNetException) { false }
}

/**
 * The sequence is lazy, so any() stops at the first annotation found; an exception reads as no
 * annotations.
 */
fun PDFDoc.hasAnnotations(): Boolean {
    return try {
        pageIterator().asSequence().filter(ValidPageFilter::isValidPage).castSequence<Page>()
            .flatMap(PageAnnotsMapper::annotsOf).any()
    } catch (e: PDFNetException) {
        false
    }
}

fun PDFDoc.isEditRestricted(): Boolean {
    // A null j() falls through to l(), since null == true is false.
    return if (j()?.a(2) == true) false else try { !l() } catch (e: PDFNetException) {
        false
    }
}

fun PDFDoc.pageIterator(): Iterator<Page> {
    return object : Iterator<Page> {
        // Page numbers are 1-based.
        private var pageNumber = 1
        override fun hasNext() = pageNumber <= g()
        override fun next() = b(pageNumber++)
    }
}

fun blackColor() = ColorPt(0.0, 0.0, 0.0)

fun whiteColor() = ColorPt(1.0, 1.0, 1.0)

private fun <T : Any> Sequence<*>?.castSequence() = this as Sequence<T>

fun PDFDoc.extractAnnotXfdf(uniqueId: String): String {
    return a(1).useWith {
        val annots = c().b("Annots")
        var found = false
        // Removes every annotation except the one with the given unique id.
        for (i in (annots?.n()?.toInt() ?: 0) - 1 downTo 0) {
            if (Annot(annots.b(i)).m()?.c() == uniqueId) {
                found = true
            } else {
                annots.a(i)
            }
        }
        if (!found) {
            throw NoSuchElementException("No annot for uniqueId: $uniqueId")
        }
        d()
    }
}

private inline fun FDFDoc.useWith(block: FDFDoc.() -> String): String {
    try {
        return block.invoke(this)
    } finally {
        // A failure in b() is swallowed, so it never replaces the block's result or exception.
        try {
            b()
        } catch (e: Throwable) {
        }
    }
}

fun annotIterator(page: Page): Iterator<Annot> = object : Iterator<Annot> {
    private var index = 0
    override fun hasNext(): Boolean {
        return index < page.f()
    }
    override fun next(): Annot {
        return page.a(index++)
    }
}

fun FDFDoc.fdfAnnots(): Iterable<Annot> {
    return FdfAnnotIterable(this)
}

fun textWidth(font: Font, size: Double) =
    size * (font.b() - font.c()) / font.f()

fun glyphWidth(font: Font, glyph: Char, fontSize: Double) =
    fontSize * font.a(glyph) / font.f()

fun Date.toOffsetDateTime(): OffsetDateTime {
    // A '+' sign byte with g() = 5 and h() = 30 gives "+05:30"; any other sign byte gives "Z".
    val offset = when (val timeZoneSign = f()) {
        '+'.code.toByte(), '-'.code.toByte() -> {
            timeZoneSign.toInt().toChar().toString() + g().zeroPad(2) + ":" + h().zeroPad(2)
        }
        else -> "Z"
    }
    return OffsetDateTime.of(
        i().toInt(), d().toInt(), a().toInt(), b().toInt(),
        c().toInt(), e().toInt(), 0, ZoneOffset.of(offset)
    )
}

private fun Byte.zeroPad(width: Int) = "%0${width}d".format(this)
