// Stand-in for the PDF SDK's text highlights (com.soldebex.pdf.Highlights): a text match on a
// page.
package com.soldebex.pdf;

public class Highlights {

    private final int pageNumber;
    private final String text;

    Highlights(int pageNumber, String text) {
        this.pageNumber = pageNumber;
        this.text = text;
    }

    public int getPageNumber() {
        return pageNumber;
    }

    public String getText() {
        return text;
    }
}
