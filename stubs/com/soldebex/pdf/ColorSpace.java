// Stand-in for the PDF SDK's colour space (com.soldebex.pdf.ColorSpace).
package com.soldebex.pdf;

public class ColorSpace {

    private static final ColorSpace DEVICE_RGB = new ColorSpace();

    private ColorSpace() {
    }

    /** The device RGB colour space. */
    public static ColorSpace b() {
        return DEVICE_RGB;
    }
}
