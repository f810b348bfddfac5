// Stand-in for the PDF SDK's page (com.soldebex.pdf.Page): keeps its box, annotations and
// written content in memory.
package com.soldebex.pdf;

import com.soldebex.sdf.Obj;

import java.util.ArrayList;
import java.util.List;

public class Page {

    PDFDoc doc;
    private final double[] box;
    private final Obj annots = Obj.array();
    private final List<Element> content = new ArrayList<>();
    /** Text read from the page's content in the source file. */
    final List<String> fileText = new ArrayList<>();

    Page(PDFDoc doc, double[] box) {
        this.doc = doc;
        this.box = box;
    }

    /** Valid when it stands for a page. */
    public boolean i() {
        return box != null;
    }

    /** Number of annotations. */
    public int f() {
        return (int) annots.n();
    }

    public Annot a(int index) {
        return new Annot(annots.b(index));
    }

    /** Adds an annotation. */
    public void a(Annot annot) {
        Obj obj = annot.k();
        if (annots.indexOf(obj) < 0) {
            annots.pushBack(obj);
        }
        obj.setOwner(this);
    }

    /** Removes an annotation. */
    public void b(Annot annot) {
        Obj obj = annot.k();
        if (annots.removeElement(obj)) {
            obj.setOwner(null);
        }
    }

    /** Crop box. */
    public Rect b() {
        return box == null ? new Rect(0, 0, 0, 0) : new Rect(box[0], box[1], box[2], box[3]);
    }

    /** 1-based page number, 0 when not in a document. */
    public int d() {
        return doc == null ? 0 : doc.pageList().indexOf(this) + 1;
    }

    public List<Annot> getAnnots() {
        List<Annot> list = new ArrayList<>();
        for (int i = 0; i < f(); i++) {
            list.add(a(i));
        }
        return list;
    }

    double[] box() {
        return box;
    }

    List<Element> content() {
        return content;
    }

    Obj annotArray() {
        return annots;
    }

    /** Text runs of the page: the source file's text, then the written text elements. */
    List<Element> textRuns() {
        List<Element> runs = new ArrayList<>();
        double y = box == null ? 0 : box[3] - 24;
        for (String text : fileText) {
            Element run = new Element(Element.TEXT, text, Font.a(doc, 4), 12, null);
            run.a(1, 0, 0, 1, box == null ? 0 : box[0] + 24, y);
            y -= 14;
            runs.add(run);
        }
        for (Element element : content) {
            if (element.type == Element.TEXT && element.text != null) {
                runs.add(element);
            }
        }
        return runs;
    }

    /** A copy of this page (box, annotations, content) for another document. */
    Page copyFor(PDFDoc target) {
        Page copy = new Page(target, box == null ? null : box.clone());
        for (int i = 0; i < f(); i++) {
            Obj annot = annots.b(i).copy();
            annot.setOwner(copy);
            copy.annots.pushBack(annot);
        }
        copy.content.addAll(content);
        copy.fileText.addAll(fileText);
        return copy;
    }
}
