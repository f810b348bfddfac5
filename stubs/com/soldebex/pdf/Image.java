// Stand-in for the PDF SDK's image (com.soldebex.pdf.Image).
package com.soldebex.pdf;

import android.graphics.Bitmap;

public class Image {

    private final int width;
    private final int height;

    private Image(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** Creates an image from a bitmap (a missing bitmap gives an empty image). */
    public static Image a(PDFDoc doc, Bitmap bitmap) {
        return bitmap == null ? new Image(0, 0) : new Image(bitmap.getWidth(), bitmap.getHeight());
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
