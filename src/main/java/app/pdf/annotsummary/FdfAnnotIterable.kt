/*
 * Iterates an FDFDoc's "Annots" array, wrapping each entry in an Annot; each iterator reads the
 * array and its size once, and a missing array yields nothing.
 */
package app.pdf.annotsummary

import com.soldebex.fdf.FDFDoc
import com.soldebex.pdf.Annot

class FdfAnnotIterable(private val doc: FDFDoc) : Iterable<Annot> {

    override fun iterator(): Iterator<Annot> {
        return FdfAnnotIterator()
    }

    inner class FdfAnnotIterator : Iterator<Annot> {
        private var index = 0
        private val annots = doc.c().b("Annots")
        private val count = annots?.n() ?: 0L

        override fun hasNext(): Boolean {
            return index < count
        }

        override fun next(): Annot {
            val obj = annots.b(index++)
            return Annot(obj)
        }
    }
}
