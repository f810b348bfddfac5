// Stand-in for the PDF SDK's bookmark (com.soldebex.pdf.Bookmark): an outline entry read from
// the document.
package com.soldebex.pdf;

public class Bookmark {

    private final String title;
    private final int pageNumber;
    private final Bookmark parent;
    private final int indent;
    Bookmark firstChild;
    Bookmark next;

    Bookmark(String title, int pageNumber, Bookmark parent, int indent) {
        this.title = title;
        this.pageNumber = pageNumber;
        this.parent = parent;
        this.indent = indent;
    }

    public String f() {
        return title;
    }

    /** First child (invalid when there is none). */
    public Bookmark b() {
        return firstChild != null ? firstChild : new Bookmark(null, 0, this, indent + 1);
    }

    /** Next sibling (invalid when there is none). */
    public Bookmark d() {
        return next != null ? next : new Bookmark(null, 0, parent, indent);
    }

    /** Valid when it stands for an entry. */
    public boolean h() {
        return title != null;
    }

    /** Depth, 1 for a top-level entry. */
    public int c() {
        return indent;
    }

    public Bookmark e() {
        return parent != null ? parent : new Bookmark(null, 0, null, 0);
    }

    public Action a() {
        return pageNumber > 0 ? new Action(pageNumber) : null;
    }

    public boolean g() {
        return firstChild != null;
    }
}
