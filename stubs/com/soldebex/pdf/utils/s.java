// Stand-in for the PDF SDK's keyboard helper (com.soldebex.pdf.utils.s).
package com.soldebex.pdf.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class s {

    /** Hides the soft keyboard. */
    public static void a(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /** Shows the soft keyboard. */
    public static void b(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && view != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }
}
