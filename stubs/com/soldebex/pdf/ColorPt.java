// Stand-in for the PDF SDK's colour value (com.soldebex.pdf.ColorPt).
package com.soldebex.pdf;

public class ColorPt {

    private final double[] components;

    public ColorPt(double c0, double c1, double c2) {
        components = new double[]{c0, c1, c2};
    }

    public double get(int index) {
        return components[index];
    }
}
