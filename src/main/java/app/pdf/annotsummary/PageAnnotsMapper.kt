/*
 * Lazily lists a page's annotations, keeping non-null ones whose p() is true and whose l() is not
 * 1.
 */
package app.pdf.annotsummary

import com.soldebex.pdf.Annot
import com.soldebex.pdf.Page

internal object PageAnnotsMapper {

    fun annotsOf(page: Page): Sequence<Annot> {
        return annotIterator(page).asSequence().filter(VisibleAnnotFilter::isVisible)
    }

    private object VisibleAnnotFilter {

        fun isVisible(annot: Annot?): Boolean {
            return annot != null && annot.p() && annot.l() != 1
        }
    }
}
