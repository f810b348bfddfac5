// Stand-in for the PDF SDK's error reporter (com.soldebex.pdf.utils.c_2): logs reported exceptions.
package com.soldebex.pdf.utils;

import android.util.Log;

public class c_2 {

    private static final c_2 INSTANCE = new c_2();

    public static c_2 a() {
        return INSTANCE;
    }

    public void a(Exception e) {
        Log.e("PDFNet", "Reported exception", e);
    }
}
