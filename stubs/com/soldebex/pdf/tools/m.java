// Stand-in for the PDF SDK's tool manager (com.soldebex.pdf.tools.m, public name ToolManager):
// turns taps and drags on the view into annotation work on the document (open, create, edit and
// remove notes and shapes) and tells the registered listeners.
package com.soldebex.pdf.tools;

import android.app.Dialog;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.soldebex.pdf.Annot;
import com.soldebex.pdf.PDFDoc;
import com.soldebex.pdf.PDFViewCtrl;
import com.soldebex.pdf.Page;
import com.soldebex.pdf.annots.Markup;

import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class m {

    /** Tool modes. */
    public enum s implements t {
        PAN, TEXT_HIGHLIGHT, TEXT_STRIKEOUT, TEXT_UNDERLINE, TEXT_CREATE, TEXT_ANNOT_CREATE, INK_CREATE, SIGNATURE,
        ARROW_CREATE, LINE_CREATE, RECT_CREATE, OVAL_CREATE, REMOVER, TEXT_HIGHLIGHTER;

        @Override
        public int a() {
            return ordinal();
        }
    }

    /** A tool mode. */
    public interface t {
        int a();
    }

    /** A tool. */
    public interface q {
        t getToolMode();

        void onClose();
    }

    /** Told when a tool is created to follow the given current one. */
    public interface r {
        void a(q newTool, q oldTool);
    }

    /** Sees the view's gestures before the tools do; true consumes the gesture. */
    public interface n {
        boolean onDoubleTap(MotionEvent e);

        boolean onLongPress(MotionEvent e);

        boolean onKeyUp(int keyCode, KeyEvent event);

        boolean onScaleBegin(float x, float y);

        boolean onScale(float x, float y);

        boolean onScaleEnd(float x, float y);

        void onScrollChanged(int l, int t, int oldl, int oldt);

        boolean onUp(MotionEvent e, PDFViewCtrl.q priorEventMode);

        boolean onMove(MotionEvent e1, MotionEvent e2, float dx, float dy);

        boolean onSingleTapConfirmed(MotionEvent e);
    }

    private static final float NOTE_SIZE = 20;

    private final PDFViewCtrl pdfViewCtrl;
    private final e_2.a_2 noteDialogFactory;
    private final List<ToolManager.f> annotationListeners = new ArrayList<>();
    private final List<ToolManager.e> refusalListeners = new ArrayList<>();
    private final List<r> toolChangedListeners = new ArrayList<>();
    private n preListener;
    private q tool;
    private String authorId;
    private FileFilter fileFilter;
    private boolean selectOnLongPress = true;
    private Annot selectedAnnot;
    private float downX, downY;

    public m(PDFViewCtrl ctrl, e_2.a_2 noteDialogFactory) {
        this.pdfViewCtrl = ctrl;
        this.noteDialogFactory = noteDialogFactory;
        this.tool = new Tool(ctrl, s.PAN);
    }

    /** Filter of the files the tools may attach. */
    public void b(FileFilter filter) {
        fileFilter = filter;
    }

    /** Author id written into the annotations the tools create; only its owner may remove them. */
    public void b(String authorId) {
        this.authorId = authorId;
    }

    /** Whether a long press selects the annotation under it. */
    public void a(boolean value) {
        selectOnLongPress = value;
    }

    public void a(ToolManager.f listener) {
        annotationListeners.add(listener);
    }

    public void a(ToolManager.e listener) {
        refusalListeners.add(listener);
    }

    /** Deselects all annotations. */
    public void c() {
        selectedAnnot = null;
        pdfViewCtrl.invalidate();
    }

    public q createTool(t mode, q current) {
        q newTool = mode == s.TEXT_HIGHLIGHTER ? new TextHighlighter(pdfViewCtrl) : new Tool(pdfViewCtrl, mode);
        for (r listener : new ArrayList<>(toolChangedListeners)) {
            listener.a(newTool, current);
        }
        return newTool;
    }

    public q a(t mode, q current) {
        return createTool(mode, current);
    }

    /** The current tool. */
    public q n() {
        return tool;
    }

    /** Sets the current tool. */
    public void a(q newTool) {
        tool = newTool;
    }

    public PDFViewCtrl l() {
        return pdfViewCtrl;
    }

    public void a(n listener) {
        preListener = listener;
    }

    public void a(r listener) {
        if (!toolChangedListeners.contains(listener)) {
            toolChangedListeners.add(listener);
        }
    }

    public void b(r listener) {
        toolChangedListeners.remove(listener);
    }

    // Gestures handed over by the view

    public boolean onSingleTapConfirmed(MotionEvent e) {
        if (preListener != null && preListener.onSingleTapConfirmed(e)) {
            return true;
        }
        t mode = tool.getToolMode();
        Annot hit = pdfViewCtrl.a((int) e.getX(), (int) e.getY());
        int page = pdfViewCtrl.getCurrentPage();
        if (mode == s.PAN || mode == s.TEXT_HIGHLIGHTER) {
            if (hit != null && hit.l() == Annot.e_Text) {
                showNoteDialog(hit, page);
                return true;
            }
            return false;
        }
        if (mode == s.TEXT_ANNOT_CREATE) {
            double[] pt = pdfViewCtrl.toPagePoint(e.getX(), e.getY(), page);
            Annot note = createAnnot("Text", page, pt[0], pt[1] - NOTE_SIZE, pt[0] + NOTE_SIZE, pt[1]);
            if (note != null) {
                showNoteDialog(note, page);
            }
            toolDone();
            return true;
        }
        if (mode == s.REMOVER) {
            if (hit != null) {
                remove(hit, page);
            }
            toolDone();
            return true;
        }
        return false;
    }

    public void onLongPress(MotionEvent e) {
        if (preListener != null && preListener.onLongPress(e)) {
            return;
        }
        if (selectOnLongPress) {
            selectedAnnot = pdfViewCtrl.a((int) e.getX(), (int) e.getY());
            pdfViewCtrl.invalidate();
        }
    }

    public boolean onDoubleTap(MotionEvent e) {
        return preListener != null && preListener.onDoubleTap(e);
    }

    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return preListener != null && preListener.onKeyUp(keyCode, event);
    }

    public boolean onScale(int phase, float x, float y) {
        if (preListener == null) {
            return false;
        }
        return phase == 0 ? preListener.onScaleBegin(x, y) : phase == 1 ? preListener.onScale(x, y) : preListener.onScaleEnd(x, y);
    }

    public void onScrollChanged(int l, int top, int oldl, int oldt) {
        if (preListener != null) {
            preListener.onScrollChanged(l, top, oldl, oldt);
        }
    }

    /** True takes the move: a drawing tool's drag draws instead of scrolling the page. */
    public boolean onMove(MotionEvent e1, MotionEvent e2, float dx, float dy) {
        return preListener != null && preListener.onMove(e1, e2, dx, dy) || dragSubtype(tool.getToolMode()) != null;
    }

    public void onDown(MotionEvent e) {
        downX = e.getX();
        downY = e.getY();
    }

    /** The end of a touch: a drag in a drawing mode creates its annotation. */
    public boolean onUp(MotionEvent e, PDFViewCtrl.q priorEventMode) {
        if (preListener != null && preListener.onUp(e, priorEventMode)) {
            return true;
        }
        String subtype = dragSubtype(tool.getToolMode());
        if (subtype == null || Math.hypot(e.getX() - downX, e.getY() - downY) < 5) {
            return false;
        }
        int page = pdfViewCtrl.getCurrentPage();
        double[] p1 = pdfViewCtrl.toPagePoint(downX, downY, page);
        double[] p2 = pdfViewCtrl.toPagePoint(e.getX(), e.getY(), page);
        createAnnot(subtype, page, Math.min(p1[0], p2[0]), Math.min(p1[1], p2[1]), Math.max(p1[0], p2[0]), Math.max(p1[1], p2[1]));
        toolDone();
        return true;
    }

    private static String dragSubtype(t mode) {
        if (mode == s.TEXT_HIGHLIGHT) return "Highlight";
        if (mode == s.TEXT_STRIKEOUT) return "StrikeOut";
        if (mode == s.TEXT_UNDERLINE) return "Underline";
        if (mode == s.TEXT_CREATE) return "FreeText";
        if (mode == s.INK_CREATE || mode == s.SIGNATURE) return "Ink";
        if (mode == s.ARROW_CREATE || mode == s.LINE_CREATE) return "Line";
        if (mode == s.RECT_CREATE) return "Square";
        if (mode == s.OVAL_CREATE) return "Circle";
        return null;
    }

    /** Back to PAN after an annotation was made, unless the tool asked to stay. */
    private void toolDone() {
        if (!(tool instanceof Tool && ((Tool) tool).forceSameNextToolMode)) {
            a(createTool(s.PAN, tool));
        }
    }

    // Annotation work

    private Annot createAnnot(String subtype, int pageNumber, double x1, double y1, double x2, double y2) {
        PDFDoc doc = pdfViewCtrl.getDoc();
        if (doc == null || !doc.b(pageNumber).i()) {
            return null;
        }
        Page page = doc.b(pageNumber);
        Annot annot = newAnnot(subtype, x1, y1, x2, y2);
        if (authorId != null && annot.o()) {
            new Markup(annot).c(authorId);
        }
        pdfViewCtrl.a(true);
        try {
            page.a(annot);
        } finally {
            pdfViewCtrl.j();
        }
        pdfViewCtrl.c(annot, pageNumber);
        Map<Annot, Integer> added = single(annot, pageNumber);
        for (ToolManager.f listener : new ArrayList<>(annotationListeners)) {
            listener.a(added);
        }
        return annot;
    }

    private static Annot newAnnot(String subtype, double x1, double y1, double x2, double y2) {
        com.soldebex.sdf.Obj dict = com.soldebex.sdf.Obj.dict();
        dict.a("Type", "Annot");
        dict.a("Subtype", subtype);
        dict.a("Rect", x1, y1, x2, y2);
        String now = com.soldebex.pdf.Date.now();
        dict.put("M", com.soldebex.sdf.Obj.string(now));
        dict.put("CreationDate", com.soldebex.sdf.Obj.string(now));
        return new Annot(dict);
    }

    /** Only the author may remove an annotation; anybody else's removal is refused. */
    private boolean canRemove(Annot annot) {
        return annot.o() && authorId != null && authorId.equals(new Markup(annot).w());
    }

    private void remove(Annot annot, int pageNumber) {
        if (!canRemove(annot)) {
            for (ToolManager.e listener : new ArrayList<>(refusalListeners)) {
                listener.b(annot);
            }
            return;
        }
        Map<Annot, Integer> removed = single(annot, pageNumber);
        for (ToolManager.f listener : new ArrayList<>(annotationListeners)) {
            listener.d(removed);
        }
        PDFDoc doc = pdfViewCtrl.getDoc();
        pdfViewCtrl.a(true);
        try {
            doc.b(pageNumber).b(annot);
        } finally {
            pdfViewCtrl.j();
        }
        pdfViewCtrl.c(annot, pageNumber);
        if (annot.equals(selectedAnnot)) {
            selectedAnnot = null;
        }
        for (ToolManager.f listener : new ArrayList<>(annotationListeners)) {
            listener.b(removed);
        }
    }

    private void showNoteDialog(final Annot annot, final int pageNumber) {
        if (noteDialogFactory == null) {
            return;
        }
        // The read-only flag (bit 6) of the annotation decides whether the note may be edited.
        boolean readOnly = (((int) annot.k().getNumber("F", 0)) & (1 << 6)) != 0;
        final e_2 dialog = noteDialogFactory.a(annot, readOnly);
        dialog.a(new e_2.b_2() {
            @Override
            public void onDeleteClicked() {
                remove(annot, pageNumber);
            }

            @Override
            public void onSaveClicked() {
                Map<Annot, Integer> modified = single(annot, pageNumber);
                for (ToolManager.f listener : new ArrayList<>(annotationListeners)) {
                    listener.c(modified);
                }
                pdfViewCtrl.a(true);
                try {
                    annot.setContents(dialog.a());
                } finally {
                    pdfViewCtrl.j();
                }
                pdfViewCtrl.c(annot, pageNumber);
                for (ToolManager.f listener : new ArrayList<>(annotationListeners)) {
                    listener.a(modified, null);
                }
            }
        });
        if (dialog instanceof Dialog) {
            ((Dialog) dialog).show();
        }
    }

    private static Map<Annot, Integer> single(Annot annot, int pageNumber) {
        Map<Annot, Integer> map = new LinkedHashMap<>();
        map.put(annot, pageNumber);
        return Collections.unmodifiableMap(map);
    }
}
