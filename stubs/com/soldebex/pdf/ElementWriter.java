// Stand-in for the PDF SDK's element writer (com.soldebex.pdf.ElementWriter): writes elements
// into a page's in-memory content or into a new form object.
package com.soldebex.pdf;

import com.soldebex.sdf.Obj;

import java.util.ArrayList;
import java.util.List;

public class ElementWriter {

    private Page page;
    private Obj form;
    private List<Element> formContent;

    /** Begins a new form object. */
    public void a(PDFDoc doc, boolean compress) {
        page = null;
        form = Obj.dict();
        formContent = new ArrayList<>();
        form.setOwner(formContent);
    }

    /** Begins writing onto a page. */
    public void a(Page page) {
        this.page = page;
        form = null;
        formContent = null;
    }

    public void a(Element element) {
        if (page != null) {
            page.content().add(element);
        } else if (formContent != null) {
            formContent.add(element);
        }
    }

    public void b(Element element) {
        a(element);
    }

    /** Ends writing; returns the form object (or an empty dictionary when writing onto a page). */
    public Obj c() {
        Obj result = form != null ? form : Obj.dict();
        page = null;
        form = null;
        formContent = null;
        return result;
    }

    public void a() {
        c();
    }
}
