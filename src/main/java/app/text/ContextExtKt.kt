package app.text

import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat

/** Utils */
fun <T : Any> requireNonNull(obj: T?, errorMessage: String? = null): T =
    obj ?: throw IllegalArgumentException(errorMessage ?: "object == null")

/** Toasts */
fun Context.showShortToast(@StringRes resId: Int): Toast {
    // The shown toast is returned so the caller can cancel it early.
    return Toast.makeText(this, resId, Toast.LENGTH_SHORT).also {
        it.show()
    }
}

fun Context.showLongToast(@StringRes resId: Int): Toast {
    return Toast.makeText(this, resId, Toast.LENGTH_LONG).also {
        it.show()
    }
}

/** Color getter */
fun Context.getColor(@ColorRes colorId: Int): Int = ContextCompat.getColor(this, colorId)

/**
 * Convenient helper for converting dp (which is pretty standard and easy to read) into
 * pixels. Given a [Context] (and thus system [DisplayMetrics]) conversion can be
 * done easily.
 *
 * @param dp The number of density-independent pixels to convert.
 *
 * @return The equivalent number of pixels.
 */
fun Context.dpToPx(dp: Int): Int {
    // toInt() truncates rather than rounds: 10dp at density 2.75 gives 27.5, returned as 27.
    return (dp * resources.displayMetrics.density).toInt()
}

/**
 * @see [dpToPx]
 */
fun Context.dpToPx(dp: Float): Int {
    return (dp * resources.displayMetrics.density).toInt()
}

/** Keyboard */
fun Activity.showKeyboard() {
    // With no focused view nothing is shown; the focused view receives the soft input with no
    // flags.
    if (currentFocus != null) {
        val focus: View? = currentFocus
        val inputManager = getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
        inputManager.showSoftInput(focus, 0)
    }
}

fun Activity.hideKeyboard(view: View? = null) {
    // An explicit view's token takes precedence over the focused view's; with neither, the call
    // does nothing.
    val token = view?.windowToken ?: currentFocus?.windowToken
    token?.also {
        val manager = getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
        manager.hideSoftInputFromWindow(it, InputMethodManager.HIDE_NOT_ALWAYS)
    }
}

/** Connectivity */
fun Context.isNetworkConnected(): Boolean {
    val manager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    // True if any known network reports connected; an empty list yields false.
    return manager.allNetworkInfo.any { it.isConnected }
}
