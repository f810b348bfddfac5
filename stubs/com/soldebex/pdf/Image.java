// Stand-in for the PDF SDK's image (com.soldebex.pdf.Image).
package com.soldebex.pdf;

import android.graphics.Bitmap;

public class Image {

    private Image() {
    }

    /** Creates an image from a bitmap (the stand-in writes no images, so no pixels are kept). */
    public static Image a(PDFDoc doc, Bitmap bitmap) {
        return new Image();
    }
}
