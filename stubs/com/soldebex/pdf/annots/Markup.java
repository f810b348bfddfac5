// Stand-in for the PDF SDK's markup annotation (com.soldebex.pdf.annots.Markup).
package com.soldebex.pdf.annots;

import com.soldebex.pdf.Annot;
import com.soldebex.sdf.Obj;

public class Markup extends Annot {

    public Markup(Annot annot) {
        super(annot.k());
    }

    protected Markup(Obj obj) {
        super(obj);
    }

    /** Sets the title (author). */
    public void c(String title) {
        obj.put("T", Obj.string(title));
    }

    /** The title (author), or null. */
    public String w() {
        return obj.getString("T");
    }
}
