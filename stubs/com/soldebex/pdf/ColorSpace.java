// Stand-in for the PDF SDK's colour space (com.soldebex.pdf.ColorSpace).
package com.soldebex.pdf;

public class ColorSpace {

    private static final ColorSpace DEVICE_RGB = new ColorSpace("DeviceRGB");

    private final String name;

    private ColorSpace(String name) {
        this.name = name;
    }

    /** The device RGB colour space. */
    public static ColorSpace b() {
        return DEVICE_RGB;
    }

    public String getName() {
        return name;
    }
}
