// Stand-in for the PDF SDK's page content element (com.soldebex.pdf.Element): text runs, paths,
// rectangles, images and text begin/end markers kept in memory.
package com.soldebex.pdf;

import java.util.ArrayList;
import java.util.List;

public class Element {

    public static final int TEXT_BEGIN = 0, TEXT = 1, TEXT_END = 2, PATH = 3, IMAGE = 4;

    final int type;
    final String text;
    final Font font;
    final double fontSize;
    final Image image;
    /** Path points as x, y pairs. */
    final List<double[]> points = new ArrayList<>();
    private final double[] matrix = {1, 0, 0, 1, 0, 0};
    private final GState gState = new GState();
    private double textWidth;
    boolean fill;

    Element(int type, String text, Font font, double fontSize, Image image) {
        this.type = type;
        this.text = text;
        this.font = font;
        this.fontSize = fontSize;
        this.image = image;
        g();
    }

    /** Sets the text matrix. */
    public void a(double a, double b, double c, double d, double h, double v) {
        matrix[0] = a;
        matrix[1] = b;
        matrix[2] = c;
        matrix[3] = d;
        matrix[4] = h;
        matrix[5] = v;
    }

    public GState b() {
        return gState;
    }

    /** Width of the text run in user units. */
    public double c() {
        return textWidth;
    }

    /** Recomputes the text metrics. */
    public void g() {
        double width = 0;
        if (text != null && font != null) {
            for (int i = 0; i < text.length(); i++) {
                width += font.a(text.charAt(i)) * fontSize / font.f();
            }
        }
        textWidth = width;
    }

    /** Stroke flag: a path is written stroked unless it is filled. */
    public void a(boolean value) {
    }

    public void b(boolean value) {
        fill = value;
    }

    public int getType() {
        return type;
    }

    public String getText() {
        return text;
    }

    public double getX() {
        return matrix[4];
    }

    public double getY() {
        return matrix[5];
    }
}
