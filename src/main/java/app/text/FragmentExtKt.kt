package app.text

import androidx.fragment.app.Fragment
import android.widget.Toast
import androidx.annotation.StringRes

/**
 * Uses the Context returned by requireContext() for the context toast helpers.
 */
fun Fragment.showShortToast(@StringRes resId: Int): Toast =
    requireContext().showShortToast(resId)

fun Fragment.showLongToast(@StringRes resId: Int): Toast =
    requireContext().showLongToast(resId)
