// Stand-in for the PDF SDK's annotation (com.soldebex.pdf.Annot): a view on an annotation
// dictionary (sdf.Obj) that lives in a page's annotation list or in an FDF document.
package com.soldebex.pdf;

import com.soldebex.common.PDFNetException;
import com.soldebex.sdf.Obj;

public class Annot {

    /** Annotation subtypes, indexed by the type numbers l() returns. */
    static final String[] SUBTYPES = {"Text", "Link", "FreeText", "Line", "Square", "Circle", "Polygon", "PolyLine",
            "Highlight", "Underline", "Squiggly", "StrikeOut", "Stamp", "Caret", "Ink", "Popup", "FileAttachment",
            "Sound", "Movie", "Widget", "Screen", "PrinterMark", "TrapNet", "Watermark", "3D", "Redact"};

    public static final int e_Text = 0;
    public static final int e_FreeText = 2;

    protected final Obj obj;

    public Annot(Obj obj) {
        this.obj = obj;
    }

    /** Creates a new annotation dictionary of the given subtype and rectangle. */
    static Obj create(String subtype, Rect rect) throws PDFNetException {
        Obj dict = Obj.dict();
        dict.a("Type", "Annot");
        dict.a("Subtype", subtype);
        dict.a("Rect", rect.e(), rect.g(), rect.f(), rect.h());
        dict.put("M", Obj.string(Date.now()));
        dict.put("CreationDate", Obj.string(Date.now()));
        return dict;
    }

    public static int typeOf(String subtype) {
        for (int i = 0; i < SUBTYPES.length; i++) {
            if (SUBTYPES[i].equalsIgnoreCase(subtype)) {
                return i;
            }
        }
        return -1;
    }

    public static String subtypeOf(int type) {
        return type >= 0 && type < SUBTYPES.length ? SUBTYPES[type] : null;
    }

    /** Valid when it wraps an annotation dictionary. */
    public boolean p() {
        return obj != null && obj.kind() == Obj.DICT && obj.b("Subtype") != null;
    }

    /** Annotation type (0 text, 1 link, 2 free text, ...). */
    public int l() {
        return typeOf(obj.getString("Subtype"));
    }

    /** Whether this is a markup annotation. */
    public boolean o() {
        switch (l()) {
            case 1: case 15: case 18: case 19: case 20: case 21: case 22: case 23: case 24: case -1:
                return false;
            default:
                return true;
        }
    }

    /** Unique id (NM), or null. */
    public Obj m() {
        return obj.b("NM");
    }

    public void b(String uniqueId) {
        obj.put("NM", Obj.string(uniqueId));
    }

    /** The page holding this annotation, or null. */
    public Page i() {
        Object owner = obj.getOwner();
        return owner instanceof Page ? (Page) owner : null;
    }

    public Obj k() {
        return obj;
    }

    /** Modification date, or null. */
    public Date h() {
        String date = obj.getString("M");
        return date != null ? new Date(date) : null;
    }

    /** Contents, or "" when the annotation has none (as the SDK answers). */
    public String g() {
        String contents = obj.getString("Contents");
        return contents != null ? contents : "";
    }

    public void setContents(String contents) {
        obj.put("Contents", Obj.string(contents));
        obj.put("M", Obj.string(Date.now()));
    }

    public Rect j() throws PDFNetException {
        Obj rect = obj.b("Rect");
        if (rect == null || rect.n() < 4) {
            return new Rect(0, 0, 0, 0);
        }
        return new Rect(rect.b(0).getNumber(), rect.b(1).getNumber(), rect.b(2).getNumber(), rect.b(3).getNumber());
    }

    public Rect getRect() throws PDFNetException {
        return j();
    }

    /** Sets or clears an annotation flag (bit 1 << flag; flag 1 = hidden). */
    public void a(int flag, boolean value) {
        int flags = (int) obj.getNumber("F", 0);
        flags = value ? flags | (1 << flag) : flags & ~(1 << flag);
        obj.put("F", Obj.number(flags));
    }

    public boolean isHidden() {
        return (((int) obj.getNumber("F", 0)) & (1 << 1)) != 0;
    }

    /** Sets the normal appearance. */
    public void a(Obj appearance) {
        Obj ap = Obj.dict();
        ap.put("N", appearance);
        obj.put("AP", ap);
    }

    /** Refreshes the appearance: a form object covering the annotation's rectangle. */
    public void q() throws PDFNetException {
        Rect rect = j();
        Obj form = Obj.dict();
        form.a("Type", "XObject");
        form.a("Subtype", "Form");
        form.a("BBox", 0, 0, rect.d(), rect.c());
        a(form);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof Annot && ((Annot) other).obj == obj;
    }

    @Override
    public int hashCode() {
        return System.identityHashCode(obj);
    }
}
