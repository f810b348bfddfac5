// Stand-in for the PDF SDK's library entry point (com.soldebex.pdf.PDFNet): checks the
// initialization's context (the stand-in needs no resource pack or license key).
package com.soldebex.pdf;

import android.content.Context;

import com.soldebex.common.PDFNetException;

public class PDFNet {

    public static synchronized void initialize(Context ctx, int resource, String key) throws PDFNetException {
        if (ctx == null) {
            throw new PDFNetException("context == null");
        }
    }
}
