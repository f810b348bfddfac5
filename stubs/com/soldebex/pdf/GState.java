// Stand-in for the PDF SDK's graphics state (com.soldebex.pdf.GState): the stand-in writes its
// pages without colours, spacing or line widths, so the state is taken and not kept.
package com.soldebex.pdf;

public class GState {

    /** Text parameter (character spacing). */
    public void a(double value) {
    }

    public void a(ColorSpace space) {
    }

    public void b(ColorSpace space) {
    }

    public void a(ColorPt color) {
    }

    public void b(ColorPt color) {
    }

    public void c(double width) {
    }
}
