package app.text

import a.i.a.d_2
import android.widget.Toast
import androidx.annotation.StringRes

/**
 * Uses the Context returned by L1() for the context toast helpers.
 */
fun d_2.showShortToast(@StringRes resId: Int): Toast =
    L1().showShortToast(resId)

fun d_2.showLongToast(@StringRes resId: Int): Toast =
    L1().showLongToast(resId)
