/*
 * For each annotation keyed in the map that indexAnnotPages builds from the document, calls b with
 * an empty string and then addNoteIcon with the resources, the document and two false flags.
 */
package annotation.sync;

import android.content.res.Resources;

import app.pdf.annotsummary.AnnotationHelpersKt;
import app.pdf.annotsummary.SummaryKt;

import com.soldebex.common.PDFNetException;
import com.soldebex.pdf.Annot;
import com.soldebex.pdf.PDFDoc;

import java.util.Map;

public final class AnnotAppearanceRefresher {

    public final void refreshAnnotations(Resources res, PDFDoc doc) throws PDFNetException, InterruptedException {
        final Map<Annot, ?> pages = AnnotationHelpersKt.indexAnnotPages(doc);

        // Only the map's keys are used, so an empty map does nothing; an exception from either
        // call ends the loop with earlier annotations already changed.
        for (Annot annot : pages.keySet()) {
            annot.b("");

            SummaryKt.addNoteIcon(annot, res, doc, false, false);
        }
    }

}
