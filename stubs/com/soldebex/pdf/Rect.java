// Stand-in for the PDF SDK's rectangle (com.soldebex.pdf.Rect).
package com.soldebex.pdf;

import com.soldebex.common.PDFNetException;

public class Rect {

    private double x1, y1, x2, y2;

    public Rect(double x1, double y1, double x2, double y2) {
        this.x1 = x1;
        this.y1 = y1;
        this.x2 = x2;
        this.y2 = y2;
    }

    public double e() throws PDFNetException {
        return x1;
    }

    public double f() throws PDFNetException {
        return x2;
    }

    public double g() throws PDFNetException {
        return y1;
    }

    public double h() throws PDFNetException {
        return y2;
    }

    /** Height. */
    public double c() throws PDFNetException {
        return Math.abs(y2 - y1);
    }

    /** Width. */
    public double d() throws PDFNetException {
        return Math.abs(x2 - x1);
    }

    /** Normalizes so that x1 <= x2 and y1 <= y2. */
    public void i() throws PDFNetException {
        double minX = Math.min(x1, x2), maxX = Math.max(x1, x2);
        double minY = Math.min(y1, y2), maxY = Math.max(y1, y2);
        x1 = minX;
        x2 = maxX;
        y1 = minY;
        y2 = maxY;
    }

    public boolean contains(double x, double y) {
        return x >= Math.min(x1, x2) && x <= Math.max(x1, x2) && y >= Math.min(y1, y2) && y <= Math.max(y1, y2);
    }
}
