// Stand-in for the PDF SDK's action (com.soldebex.pdf.Action): a go-to-page action.
package com.soldebex.pdf;

public class Action {

    private final int pageNumber;

    Action(int pageNumber) {
        this.pageNumber = pageNumber;
    }

    /** Valid when it points at a page. */
    public boolean f() {
        return pageNumber > 0;
    }

    public int getPageNumber() {
        return pageNumber;
    }
}
