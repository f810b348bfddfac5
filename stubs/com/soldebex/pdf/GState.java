// Stand-in for the PDF SDK's graphics state (com.soldebex.pdf.GState).
package com.soldebex.pdf;

public class GState {

    private double textParameter;
    private ColorSpace strokeSpace, fillSpace;
    private ColorPt strokeColor, fillColor;
    private double lineWidth = 1;

    /** Text parameter (character spacing). */
    public void a(double value) {
        textParameter = value;
    }

    public void a(ColorSpace space) {
        strokeSpace = space;
    }

    public void b(ColorSpace space) {
        fillSpace = space;
    }

    public void a(ColorPt color) {
        strokeColor = color;
    }

    public void b(ColorPt color) {
        fillColor = color;
    }

    public void c(double width) {
        lineWidth = width;
    }

    public double getTextParameter() {
        return textParameter;
    }

    public ColorPt getStrokeColor() {
        return strokeColor;
    }

    public ColorPt getFillColor() {
        return fillColor;
    }

    public double getLineWidth() {
        return lineWidth;
    }
}
