// Stand-in for the PDF SDK's text highlights (com.soldebex.pdf.Highlights): rectangles of a
// text match on a page.
package com.soldebex.pdf;

import java.util.ArrayList;
import java.util.List;

public class Highlights {

    private final int pageNumber;
    private final List<Rect> rects = new ArrayList<>();
    private final String text;

    Highlights(int pageNumber, String text) {
        this.pageNumber = pageNumber;
        this.text = text;
    }

    void add(Rect rect) {
        rects.add(rect);
    }

    public int getPageNumber() {
        return pageNumber;
    }

    public List<Rect> getRects() {
        return rects;
    }

    public String getText() {
        return text;
    }
}
