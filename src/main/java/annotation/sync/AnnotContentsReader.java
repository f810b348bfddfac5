/*
 * Reads an annotation's id through m and c, calls a on k with T and then RC, and returns the id
 * paired with the XFDF extracted for it.
 */
package annotation.sync;

import app.pdf.annotsummary.AnnotationHelpersKt;

import com.soldebex.common.PDFNetException;
import com.soldebex.pdf.Annot;
import com.soldebex.pdf.PDFDoc;
import com.soldebex.sdf.Obj;

import kotlin.Pair;
import kotlin.TuplesKt;

public final class AnnotContentsReader {

    public final Pair<String, String> readContentsPair(PDFDoc doc, Annot annot) throws PDFNetException {
        final Obj objValue = annot.m();

        final String annotId = objValue != null ? objValue.c() : null;
        // A null object or id fails here, before any a call touches the annotation.
        if (annotId == null) throw new IllegalArgumentException("Required value was null.".toString());

        annot.k().a("T");
        annot.k().a("RC");

        // Extraction runs only after both a calls have returned.
        final String xfdf = AnnotationHelpersKt.extractAnnotXfdf(doc, annotId);

        return TuplesKt.to(annotId, xfdf);
    }

}
