// Stand-in for the PDF SDK's tool manager under its public name (com.soldebex.pdf.tools.ToolManager);
// the work is done by its short-named base class m.
package com.soldebex.pdf.tools;

import android.os.Bundle;

import com.soldebex.pdf.Annot;
import com.soldebex.pdf.PDFViewCtrl;

import java.util.Map;

public class ToolManager extends m {

    public ToolManager(PDFViewCtrl ctrl) {
        super(ctrl, null);
    }

    public ToolManager(PDFViewCtrl ctrl, e_2.a_2 noteDialogFactory) {
        super(ctrl, noteDialogFactory);
    }

    /** Tool modes under their public names. */
    public static final class ToolMode {
        public static final m.s PAN = m.s.PAN;
        public static final m.s TEXT_HIGHLIGHT = m.s.TEXT_HIGHLIGHT;
        public static final m.s TEXT_STRIKEOUT = m.s.TEXT_STRIKEOUT;
        public static final m.s TEXT_UNDERLINE = m.s.TEXT_UNDERLINE;
        public static final m.s TEXT_CREATE = m.s.TEXT_CREATE;
        public static final m.s TEXT_ANNOT_CREATE = m.s.TEXT_ANNOT_CREATE;
        public static final m.s INK_CREATE = m.s.INK_CREATE;
        public static final m.s SIGNATURE = m.s.SIGNATURE;
        public static final m.s ARROW_CREATE = m.s.ARROW_CREATE;
        public static final m.s LINE_CREATE = m.s.LINE_CREATE;
        public static final m.s RECT_CREATE = m.s.RECT_CREATE;
        public static final m.s OVAL_CREATE = m.s.OVAL_CREATE;
        public static final m.s REMOVER = m.s.REMOVER;
        public static final m.s TEXT_HIGHLIGHTER = m.s.TEXT_HIGHLIGHTER;

        private ToolMode() {
        }
    }

    /** Annotation change listener. */
    public interface f {
        void a(Map<Annot, Integer> added);

        void a(Map<Annot, Integer> modified, Bundle properties);

        void b(Map<Annot, Integer> removed);

        void c(Map<Annot, Integer> preModify);

        void d(Map<Annot, Integer> preRemove);

        void a(String path);
    }

    /** Told when the removal of an annotation is refused. */
    public interface e {
        void b(Annot annot);
    }
}
