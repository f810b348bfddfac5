// Stand-in for the PDF SDK's text selection on one page (com.soldebex.pdf.PDFViewCtrl selection).
package com.soldebex.pdf;

public class Selection {

    private final String text;

    Selection(String text) {
        this.text = text;
    }

    /** Selected text. */
    public String a() {
        return text;
    }
}
