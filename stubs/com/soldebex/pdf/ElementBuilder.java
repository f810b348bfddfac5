// Stand-in for the PDF SDK's element builder (com.soldebex.pdf.ElementBuilder).
package com.soldebex.pdf;

public class ElementBuilder {

    private Font font;
    private double fontSize;
    private Element path;

    public Element a(Image image) {
        return new Element(Element.IMAGE, null, null, 0, image);
    }

    /** Begins a text block with a font and size. */
    public Element a(Font font, double size) {
        this.font = font;
        this.fontSize = size;
        return new Element(Element.TEXT_BEGIN, null, font, size, null);
    }

    /** A text run in the current font. */
    public Element a(String text) {
        return new Element(Element.TEXT, text, font, fontSize, null);
    }

    /** A text run in the current font. */
    public Element b(String text) {
        return a(text);
    }

    /** Ends the text block. */
    public Element d() {
        return new Element(Element.TEXT_END, null, font, fontSize, null);
    }

    /** A rectangle path. */
    public Element a(double x, double y, double width, double height) {
        Element rect = new Element(Element.PATH, null, null, 0, null);
        rect.points.add(new double[]{x, y});
        rect.points.add(new double[]{x + width, y});
        rect.points.add(new double[]{x + width, y + height});
        rect.points.add(new double[]{x, y + height});
        rect.points.add(new double[]{x, y});
        return rect;
    }

    /** Begins a path. */
    public void e() {
        path = new Element(Element.PATH, null, null, 0, null);
    }

    public void b(double x, double y) {
        if (path == null) {
            e();
        }
        path.points.add(new double[]{x, y});
    }

    public void a(double x, double y) {
        b(x, y);
    }

    /** Ends the path and returns it. */
    public Element f() {
        Element result = path != null ? path : new Element(Element.PATH, null, null, 0, null);
        path = null;
        return result;
    }

    /** Resets the builder state. */
    public void g() {
        path = null;
    }

    /** Releases the builder. */
    public void a() {
        g();
        font = null;
    }
}
