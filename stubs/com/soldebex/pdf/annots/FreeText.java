// Stand-in for the PDF SDK's free text annotation (com.soldebex.pdf.annots.FreeText).
package com.soldebex.pdf.annots;

import com.soldebex.common.PDFNetException;
import com.soldebex.pdf.ColorPt;
import com.soldebex.pdf.Date;
import com.soldebex.pdf.Rect;
import com.soldebex.sdf.Obj;
import com.soldebex.sdf.a_2;

public class FreeText extends Markup {

    private FreeText(Obj obj) {
        super(obj);
    }

    /** Creates a free text annotation (not yet on a page). */
    public static FreeText a(a_2 doc, Rect rect) throws PDFNetException {
        Obj dict = Obj.dict();
        dict.a("Type", "Annot");
        dict.a("Subtype", "FreeText");
        dict.a("Rect", rect.e(), rect.g(), rect.f(), rect.h());
        dict.put("M", Obj.string(Date.now()));
        return new FreeText(dict);
    }

    /** Sets the contents. */
    public void a(String contents) {
        setContents(contents);
    }

    /** Sets the quadding (0 left, 1 centred, 2 right). */
    public void d(int quadding) {
        obj.put("Q", Obj.number(quadding));
    }

    /** Sets the annotation (background) colour. */
    public void a(ColorPt color, int components) {
        obj.put("C", colorArray(color, components));
    }

    /** Sets the text colour. */
    public void d(ColorPt color, int components) {
        obj.put("DA", Obj.string(color.get(0) + " " + color.get(1) + " " + color.get(2) + " rg /Helv 12 Tf"));
    }

    /** Sets the line (border) colour. */
    public void c(ColorPt color, int components) {
        obj.put("IC", colorArray(color, components));
    }

    private static Obj colorArray(ColorPt color, int components) {
        Obj array = Obj.array();
        for (int i = 0; i < components; i++) {
            array.pushBack(Obj.number(color.get(i)));
        }
        return array;
    }
}
