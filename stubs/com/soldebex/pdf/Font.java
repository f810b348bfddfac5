// Stand-in for the PDF SDK's font (com.soldebex.pdf.Font): the standard Helvetica metrics.
package com.soldebex.pdf;

public class Font {

    /** Helvetica advance widths for ' ' .. '~', in 1/1000 em. */
    private static final short[] WIDTHS = {
            278, 278, 355, 556, 556, 889, 667, 191, 333, 333, 389, 584, 278, 333, 278, 278,
            556, 556, 556, 556, 556, 556, 556, 556, 556, 556, 278, 278, 584, 584, 584, 556,
            1015, 667, 667, 722, 722, 667, 611, 778, 722, 278, 500, 667, 556, 833, 722, 778,
            667, 778, 722, 667, 611, 722, 667, 944, 667, 667, 611, 278, 278, 278, 469, 556,
            333, 556, 556, 500, 556, 556, 278, 556, 556, 222, 222, 500, 222, 833, 556, 556,
            556, 556, 333, 500, 278, 556, 500, 722, 500, 500, 500, 334, 260, 334, 584};

    private Font() {
    }

    /** Creates one of the 14 standard fonts (4 = Helvetica); each has Helvetica's metrics here. */
    public static Font a(PDFDoc doc, int standardFont) {
        return new Font();
    }

    /** Advance width of a glyph in font units. */
    public double a(char c) {
        return c >= ' ' && c <= '~' ? WIDTHS[c - ' '] : 556;
    }

    /** Ascent in font units. */
    public double b() {
        return 718;
    }

    /** Descent in font units. */
    public double c() {
        return -207;
    }

    /** Units per em. */
    public double f() {
        return 1000;
    }
}
