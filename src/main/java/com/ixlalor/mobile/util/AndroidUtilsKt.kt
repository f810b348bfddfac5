/*
 * Gathers Android helpers used across the app: connectivity checks that gate sync, notification
 * channel and builder setup, handling of permission results with a fallback to the app settings
 * screen, display-name lookup for URIs, Glide image loading, and a store prompt for a missing
 * viewer app. The connectivity helpers build on one another: isOnMobileData reuses
 * isNetworkConnected, and startSyncIfAllowed combines both before refreshing SyncService. No
 * function keeps state of its own; each reads the system services it needs from the Context it is
 * given.
 */
@file:JvmName("AndroidUtilsKt")

package com.ixlalor.mobile.util

import android.app.Activity
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.ActivityNotFoundException
import android.content.ClipData
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.drawable.Drawable
import android.hardware.fingerprint.FingerprintManager
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Build
import android.provider.OpenableColumns
import android.provider.Settings
import android.view.View
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.app.ActivityCompat
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import app.dialog.builder.DialogBuilder
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestListener
import com.ixlalor.malakoff.mytransfert.R
import com.ixlalor.mobile.AppFactory
import com.ixlalor.mobile.PostFilesApplication
import com.ixlalor.mobile.entities.ImageResource
import com.ixlalor.mobile.sync.SyncService
import java.io.File
import org.jetbrains.anko.clipboardManager
import org.jetbrains.anko.connectivityManager
import org.jetbrains.anko.notificationManager

/**
 * Returns true only when an active network exists and reports itself connected; with no active
 * network the result is false.
 */
fun isNetworkConnected(context: Context): Boolean {
    val networkInfo = context.connectivityManager.activeNetworkInfo
    return networkInfo != null && networkInfo.isConnected
}

/**
 * True only when connected and the active network's type is mobile, so on Wi-Fi this is false and
 * a wifiOnly sync may still run.
 */
fun isOnMobileData(context: Context) =
        isNetworkConnected(context) && context.connectivityManager.activeNetworkInfo?.type == ConnectivityManager.TYPE_MOBILE

/**
 * With wifiOnly false any connection is enough; with wifiOnly true a mobile-data connection skips
 * the refresh, and offline the call does nothing.
 */
fun startSyncIfAllowed(context: Context, wifiOnly: Boolean) {
    if (isNetworkConnected(context) && (!wifiOnly || !isOnMobileData(context))) {
        SyncService.refresh(context)
    }
}

/**
 * The channel's visible name comes from the string resource, and importance defaults to
 * IMPORTANCE_DEFAULT.
 */
fun Context.createNotificationChannel2(nameRes: Int, channelId: String, importance: Int =
        NotificationManager.IMPORTANCE_DEFAULT) {
    val name = getString(nameRes)
    notificationManager.createNotificationChannel(NotificationChannel(channelId, name, importance))
}

fun createMainIntent(context: Context) = Intent(context, AppFactory.getLoginActivityClass())

/**
 * Sets a plain-text clip with no label, replacing whatever the primary clip held.
 */
fun copyToClipboard(context: Context, content: CharSequence) {
    context.clipboardManager.setPrimaryClip(ClipData.newPlainText(null, content))
}

fun hasPermission(context: Context, permission: String) =
        ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED

/**
 * Reads only grantResults[0]. A grant runs onGranted. If a rationale should be shown, a plain
 * snackbar appears. Otherwise, as after a "don't ask again" denial, a 4500 ms snackbar offers an
 * action to the settings screen. An empty array, as after a cancelled request, falls through to
 * the two snackbar branches.
 */
fun handlePermissionResult(activity: Activity, grantResults: IntArray, permission: String, @StringRes messageRes: Int,
                           @StringRes actionRes: Int, onGranted: () -> Unit) {
    when {
        grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED -> onGranted()
        ActivityCompat.shouldShowRequestPermissionRationale(activity, permission) -> activity.findViewById<View>(android.R.id.content).showSnackbarRes(messageRes)
        else -> activity.findViewById<View>(android.R.id.content).showSnackbarRes(messageRes, 4500,
                onSnackbarBuilt = { snackbar ->
                    setSnackbarAction(snackbar, actionRes, activity.getColorCompat(R.color.snackbar_error)) {
                        // The snackbar action opens the system app-details screen for this package
                        // so the user can grant the permission there, then calls
                        // unregisterSecurityCodeDetector if the application is a
                        // PostFilesApplication.
                        val intent = Intent()
                        intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                        intent.data = Uri.parse("package:com.ixlalor.malakoff.mytransfert")
                        activity.startActivity(intent)
                        (activity.application as? PostFilesApplication)?.unregisterSecurityCodeDetector()
                    }
                })
    }
}

/**
 * Returns the fingerprint service from API 23 on and null below it.
 */
fun getFingerprintManager(context: Context) =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) context.getSystemService(Context.FINGERPRINT_SERVICE) as FingerprintManager else null

@ColorInt
fun Context.getColorCompat(@ColorRes colorResId: Int) = ContextCompat.getColor(this, colorResId)

/**
 * For file URIs the name is the last path segment. For other URIs it is the DISPLAY_NAME column of
 * the first row the content resolver returns. The result is null for a path-less file URI, a null
 * cursor or an empty cursor.
 */
fun getDisplayName(context: Context, uri: Uri): String? {
    var displayName: String? = null
    if (uri.scheme == "file") {
        displayName = uri.path?.let { File(it).name }
    } else {
        // use closes the cursor even when reading it throws.
        context.contentResolver.query(uri, null, null, null, null, null)?.use {
            displayName = if (it.moveToFirst()) {
                val columnIndex = it.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                it.getString(columnIndex)
            } else {
                null
            }
        }
    }

    return displayName
}

/**
 * Goes through required(), so a drawable that cannot be resolved throws IllegalArgumentException
 * instead of returning null.
 */
fun getRequiredDrawable(context: Context, @DrawableRes drawableRes: Int): Drawable = ContextCompat.getDrawable(context, drawableRes).required()

/**
 * Presets priority, the small icon and the primary color; callers still add content and call
 * build().
 */
fun Context.buildNotification(channelId: String, priority: Int = NotificationCompat.PRIORITY_DEFAULT): NotificationCompat.Builder =
        NotificationCompat.Builder(this, channelId)
                .setPriority(priority)
                .setSmallIcon(R.drawable.ic_notif_small_icon)
                .setColor(getColorCompat(R.color.color_primary))

/**
 * Turns a nullable value into a non-null one or throws IllegalArgumentException with the message
 * "object == null"; require smart-casts this for the return.
 */
fun <T> T?.required(): T {
    require(this != null) { "object == null" }
    return this
}

/**
 * Returns an unstarted request with crossfade, full disk caching, an optional placeholder and an
 * optional listener; nothing loads until the caller adds a target, for example with into().
 */
fun Context.loadImage(imageRes: ImageResource, placeholder: Drawable? = null,
              listener: RequestListener<Drawable>? = null, priority: Priority = Priority.NORMAL): RequestBuilder<Drawable> = Glide.with(this)
        .load(imageRes)
        .transition(DrawableTransitionOptions.withCrossFade())
        .diskCacheStrategy(DiskCacheStrategy.ALL)
        .placeholder(placeholder)
        .priority(priority)
        .listener(listener)

/**
 * Yes searches the store for appName through a market: link and falls back to the web store search
 * when no app handles market: links; either way the dialog is then dismissed.
 */
fun promptAppDownload(context: Context, appName: String) {
    DialogBuilder(context)
            .apply {
                title(R.string.app_name)
                message(R.string.confirm_download_app_for_unsupported_file)
                positiveButton(R.string.keyword_yes) { dialog ->
                    val query = Uri.encode(appName)
                    try {
                        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=$query&c=apps")))
                    } catch (anfe: ActivityNotFoundException) {
                        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/search?q=$query&c=apps")))
                    }

                    dialog.dismiss()
                }
                negativeButton(R.string.keyword_no, null)
            }
            .create().show()
}
