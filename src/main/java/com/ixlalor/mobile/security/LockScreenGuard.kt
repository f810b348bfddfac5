/*
 * Decides what happens each time the app returns to the foreground, and only while the session is
 * valid. If a security code is enabled, it opens LockScreenActivity in fingerprint mode when the
 * app is not ready and fingerprint is both usable and enabled. Otherwise it opens the
 * security-code mode, unless a screen is already marked as secured. With no security code, it
 * starts a sync only when no screen is secured and the app is not ready. Going to the background
 * does nothing.
 */
package com.ixlalor.mobile.security

import android.content.Context
import android.content.Intent
import com.ixlalor.mobile.PostFilesApplication
import com.ixlalor.mobile.contract.ForegroundTracker
import com.ixlalor.mobile.managers.UserSessionManager
import com.ixlalor.mobile.ui.settings.security.LockScreenActivity
import com.ixlalor.mobile.util.startSyncIfAllowed

class LockScreenGuard(private val context: Context, private val securityManager: UserSessionManager)
    : ForegroundTracker.ForegroundListener {

    override fun onForeground() {
        if (securityManager.isSessionValid) {
            val app = context.applicationContext as PostFilesApplication
            if (securityManager.session.securityCodeManager.isEnabled) {
                if (!app.isReady && securityManager.session.securityFingerprintManager.isFingerprintUsable && securityManager.session.securityFingerprintManager.isEnabled) {
                    val intent = LockScreenActivity.createIntent(context, LockScreenActivity.Type.FINGERPRINT).apply {
                        // The flag is required because the activity is started from a plain
                        // Context rather than an Activity.
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    }
                    context.startActivity(intent)
                } else if (!app.isScreenSecured) {
                    val intent = LockScreenActivity.createIntent(context, LockScreenActivity.Type.SECURITY_CODE).apply {
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    }
                    context.startActivity(intent)
                }
            } else if (!app.isScreenSecured && !app.isReady) {
                startSyncIfAllowed(context, true)
            }
        }
    }

    override fun onBackground() {
    }
}
