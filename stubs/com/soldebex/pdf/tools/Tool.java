// Stand-in for the PDF SDK's tool (com.soldebex.pdf.tools.Tool): the mode the tool manager
// acts in.
package com.soldebex.pdf.tools;

import com.soldebex.pdf.PDFViewCtrl;

public class Tool implements m.q {

    protected final PDFViewCtrl pdfViewCtrl;
    private final m.t mode;
    boolean forceSameNextToolMode;

    public Tool(PDFViewCtrl ctrl) {
        this(ctrl, m.s.PAN);
    }

    Tool(PDFViewCtrl ctrl, m.t mode) {
        this.pdfViewCtrl = ctrl;
        this.mode = mode;
    }

    @Override
    public m.t getToolMode() {
        return mode;
    }

    /** Whether the tool stays selected after it created an annotation. */
    public void setForceSameNextToolMode(boolean value) {
        forceSameNextToolMode = value;
    }

    @Override
    public void onClose() {
    }
}
