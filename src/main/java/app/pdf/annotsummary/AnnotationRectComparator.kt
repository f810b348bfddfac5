package app.pdf.annotsummary

import com.soldebex.pdf.Annot
import java.util.Comparator

/**
 * Compares annotation rectangles in reading order (from top of document to bottom)
 * useful for sorting annotations.
 * For example: [first, second, third] = [firstAnnot, secondAnnot, thirdAnnot].sortedWith(AnnotationRectComparator)
 */
internal object AnnotationRectComparator : Comparator<Annot> {
    /**
     * Descending by h(), then ascending by e(). Ties return 0, and sortedWith is stable, so equal
     * annotations keep their input order.
     */
    override fun compare(first: Annot, second: Annot): Int {
        var comparison = second.rect.h().compareTo(first.rect.h()) // compare by y-coord (from top to down)
        if (comparison == 0) {
            comparison = first.rect.e().compareTo(second.rect.e()) // or x-coord (from left to right) if y-coord is the same
        }
        return comparison
    }
}
