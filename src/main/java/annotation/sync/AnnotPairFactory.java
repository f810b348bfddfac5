/*
 * Makes a fresh unique id, passes it to b on the annotation, calls a on k with T, and returns that
 * id paired with its extracted XFDF; unlike AnnotContentsReader, a is not called with RC.
 */
package annotation.sync;

import app.pdf.annotsummary.AnnotationHelpersKt;
import app.pdf.annotsummary.SummaryKt;

import com.soldebex.common.PDFNetException;
import com.soldebex.pdf.Annot;
import com.soldebex.pdf.PDFDoc;

import kotlin.Pair;
import kotlin.TuplesKt;

public final class AnnotPairFactory {

    public final Pair<String, String> createNamedAnnotPair(PDFDoc doc, Annot annot) throws PDFNetException {
        final String annotId = SummaryKt.createUniqueId();

        annot.b(annotId);
        annot.k().a("T");

        final String xfdf = AnnotationHelpersKt.extractAnnotXfdf(doc, annotId);

        return TuplesKt.to(annotId, xfdf);
    }

}
