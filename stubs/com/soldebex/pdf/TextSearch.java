// Stand-in for the PDF SDK's text search (com.soldebex.pdf.TextSearch): searches the text runs
// the stand-in keeps for each page.
package com.soldebex.pdf;

import com.soldebex.common.PDFNetException;

import java.util.List;
import java.util.Locale;

public class TextSearch {

    private static final int CASE_SENSITIVE = 2, PAGE_STOP = 16;

    private PDFDoc doc;
    private String pattern;
    private int mode;
    private int page, endPage;
    private int run, offset;

    /** Starts a search; page -1 means first/last page. */
    public boolean begin(PDFDoc doc, String pattern, int mode, int startPage, int endPage) {
        this.doc = doc;
        this.mode = mode;
        this.pattern = (mode & CASE_SENSITIVE) != 0 ? pattern : pattern.toLowerCase(Locale.ROOT);
        this.page = startPage < 1 ? 1 : startPage;
        this.endPage = endPage < 1 ? doc.g() : Math.min(endPage, doc.g());
        run = 0;
        offset = 0;
        return !pattern.isEmpty();
    }

    /** Runs to the next match (code 2), page end (code 1 when page stops are asked) or the end (code 0). */
    public TextSearchResult run() throws PDFNetException {
        while (doc != null && page <= endPage) {
            List<Element> runs = doc.b(page).textRuns();
            while (run < runs.size()) {
                Element element = runs.get(run);
                String text = (mode & CASE_SENSITIVE) != 0 ? element.text : element.text.toLowerCase(Locale.ROOT);
                int index = pattern.isEmpty() ? -1 : text.indexOf(pattern, offset);
                if (index >= 0) {
                    offset = index + pattern.length();
                    Highlights highlights = new Highlights(page, element.text.substring(index, index + pattern.length()));
                    return new TextSearchResult(2, page, highlights);
                }
                run++;
                offset = 0;
            }
            int finished = page++;
            run = 0;
            if ((mode & PAGE_STOP) != 0) {
                return new TextSearchResult(1, finished, null);
            }
        }
        return new TextSearchResult(0, -1, null);
    }
}
