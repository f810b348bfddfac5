// Stand-in for the PDF SDK's library entry point (com.soldebex.pdf.PDFNet): records the
// initialization (application context, resource pack id and license key).
package com.soldebex.pdf;

import android.content.Context;

import com.soldebex.common.PDFNetException;

public class PDFNet {

    private static Context context;
    private static int resourceId;
    private static String licenseKey;

    public static synchronized void initialize(Context ctx, int resource, String key) throws PDFNetException {
        if (ctx == null) {
            throw new PDFNetException("context == null");
        }
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        resourceId = resource;
        licenseKey = key;
    }

    public static synchronized boolean isInitialized() {
        return context != null;
    }

    public static synchronized String getLicenseKey() {
        return licenseKey;
    }

    public static synchronized int getResourceId() {
        return resourceId;
    }
}
