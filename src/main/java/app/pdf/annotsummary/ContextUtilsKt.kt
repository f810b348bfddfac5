/*
 * Android Context, View and Window extensions for toasts, dp conversion, theme colours and
 * drawables, the app's label and network state. Network checks flow one way: observeConnectivity
 * listens for connectivity broadcasts, and on Android M and later also device-idle broadcasts. On
 * each broadcast it asks isNetworkAvailable, which calls canUseNetwork, for the current answer.
 * canUseNetwork reports false while the device is in idle mode, even if a network is connected.
 */
package app.pdf.annotsummary

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.ConnectivityManager.CONNECTIVITY_ACTION
import android.os.Build
import android.os.PowerManager
import android.util.TypedValue
import android.view.View
import android.view.View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
import android.view.Window
import android.widget.Toast
import android.widget.Toast.LENGTH_SHORT
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import app.pdf.viewer.R
import io.reactivex.Observable

internal fun Context.showToast(@StringRes textRes: Int) {
    Toast.makeText(this, textRes, LENGTH_SHORT).show()
}

/**
 * The result is multiplied by display density and not rounded; for example, 8dp at density 2.0
 * gives 16.0px.
 */
internal fun Context.dpToPx(dp: Float): Float {
    return dp * resources.displayMetrics.density
}

@SuppressLint("MissingPermission")
private fun Context.canUseNetwork(): Boolean {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        val powerManager = getSystemService(Context.POWER_SERVICE) as PowerManager
        if (powerManager.isDeviceIdleMode) return false
    }

    val cm = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    // With no active network, activeNetworkInfo is null, which maps to false.
    return cm.activeNetworkInfo?.isConnected ?: false
}

internal fun Context.observeConnectivity(): Observable<Boolean> {
    val filter = IntentFilter(CONNECTIVITY_ACTION)
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        filter.addAction(PowerManager.ACTION_DEVICE_IDLE_MODE_CHANGED)
    }

    // The intent's contents are ignored and the state is re-read on each broadcast.
    // distinctUntilChanged drops repeats, such as an idle change that leaves the answer unchanged.
    // replay(1).refCount() shares one broadcast subscription, hands late subscribers the last
    // value, and unsubscribes when the last subscriber leaves.
    return observeBroadcasts(IntentFilter(filter))
        .map { this.isNetworkAvailable }
        .distinctUntilChanged()
        .replay(1)
        .refCount()
}

// Emits every broadcast intent matching the filter
internal fun Context.observeBroadcasts(filter: IntentFilter): Observable<Intent> = IntentObservable(this, filter)

/**
 * If the view is already laid out, block runs at once. Otherwise it runs on the next layout
 * change, and the listener then removes itself, so block runs at most once.
 */
internal inline fun View.whenLaidOut(crossinline block: View.() -> Unit) {
    if (isLaidOut) {
        block()
    } else {
        addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(v: View?, l: Int, t: Int, r: Int, b: Int, oldL: Int, oldT: Int, oldR: Int, oldB: Int) {
                block()
                removeOnLayoutChangeListener(this)
            }
        })
    }
}

internal fun Window.applyWindowTheme() {
    decorView.setBackgroundColor(context.getColorCompat(R.color.pdfkit_background_light))

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        statusBarColor = context.getColorCompat(R.color.pdfkit_status_bar_light)
    }

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        decorView.systemUiVisibility = decorView.systemUiVisibility or SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
    }
}

internal val Context.isNetworkAvailable: Boolean
    get() = canUseNetwork()

internal fun Context.getColorCompat(@ColorRes colorRes: Int) = ContextCompat.getColor(this, colorRes)

internal fun Context.getDrawableCompat(@DrawableRes drawableRes: Int) = ContextCompat.getDrawable(this, drawableRes)

internal val Context.appName: String
    get() {
        val labelRes = applicationInfo.labelRes
        // labelRes is 0 when the label is a literal string rather than a resource, so the literal
        // label is used instead.
        return if (labelRes == 0) applicationInfo.nonLocalizedLabel.toString() else getString(labelRes)
    }

internal val Context.accentColor: Int?
    get() {
        // Before Lollipop, the attribute is looked up by name in the app's own package. The getter
        // returns null when the theme does not resolve it.
        val attr = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            android.R.attr.colorAccent
        } else {
            getResources().getIdentifier("colorAccent", "attr", packageName)
        }
        val outValue = TypedValue()
        val success = theme.resolveAttribute(attr, outValue, true)
        return if (success) {
            outValue.data
        } else null
    }

/**
 * The color a theme attribute resolves to in this context's theme.
 */
internal fun Context.getAttrColor(attr: Int): Int {
    val outValue = TypedValue()
    // The success flag is ignored, so an unresolved attribute returns the fresh TypedValue's data,
    // which is 0.
    theme.resolveAttribute(attr, outValue, true)
    return outValue.data
}
