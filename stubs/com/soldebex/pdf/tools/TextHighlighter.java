// Stand-in for the PDF SDK's search-result highlighter tool (com.soldebex.pdf.tools.TextHighlighter).
package com.soldebex.pdf.tools;

import com.soldebex.pdf.PDFViewCtrl;

public class TextHighlighter extends Tool {

    TextHighlighter(PDFViewCtrl ctrl) {
        super(ctrl, m.s.TEXT_HIGHLIGHTER);
    }

    /** Redraws the view with the current selection. */
    public void update() {
        pdfViewCtrl.invalidate();
    }
}
