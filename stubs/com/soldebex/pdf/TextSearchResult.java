// Stand-in for the PDF SDK's text search result (com.soldebex.pdf.TextSearchResult).
package com.soldebex.pdf;

public class TextSearchResult {

    /** 0 done, 1 page finished, 2 found. */
    private final int code;
    private final int pageNum;
    private final Highlights highlights;

    TextSearchResult(int code, int pageNum, Highlights highlights) {
        this.code = code;
        this.pageNum = pageNum;
        this.highlights = highlights;
    }

    public int getCode() {
        return code;
    }

    public int getPageNum() {
        return pageNum;
    }

    public Highlights getHighlights() {
        return highlights;
    }
}
