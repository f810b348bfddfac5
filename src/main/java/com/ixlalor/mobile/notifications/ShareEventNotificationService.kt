/*
 * Handles a tap on a share notification. It records which item and activity were tapped in the
 * session's key-value storage, then either shows the lock screen or opens home on its notification
 * screen. A null intent or an invalid session skips the recording and goes straight to home. Each
 * start command does this work once and returns.
 */
package com.ixlalor.mobile.notifications

import android.app.Service
import android.content.Context
import android.content.Intent
import app.prefs.KeyValueStore
import com.ixlalor.mobile.PostFilesApplication
import com.ixlalor.mobile.ui.home.HomeActivity
import com.ixlalor.mobile.ui.settings.security.LockScreenActivity
import com.ixlalor.mobile.ui.settings.security.LockScreenActivity.Type
import org.jetbrains.anko.intentFor

class ShareEventNotificationService : Service() {

    companion object {
        /**
         * The getter runs on each access, so it reads the key-value storage of the session current
         * at that moment.
         */
        private val Context.keyValueStorage: KeyValueStore
            get() = (applicationContext as PostFilesApplication).userSessionManager.session.keyValueStorage
        private const val KEY_READ_SHARE_EVENT = "KEY_READ_SHARE_EVENT"
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        if ((applicationContext as PostFilesApplication).userSessionManager.isSessionValid() && intent != null) {
            // The tap is recorded first, so home opens the item also after the lock screen.
            handleNotificationClick(intent.getStringExtra("itemId"),  intent.getStringExtra("activityId"))
            // A prompt already up, or the app in the background (its return would lock), goes through the lock screen.
            if (areNotificationsEnabled() && (this.isUnlocked() || (applicationContext as PostFilesApplication).isInBackground)) {
                startLockScreen()
            } else {
                openHome()
            }
        } else {
            openHome()
        }
        // With START_NOT_STICKY, the system does not restart the service to replay this tap if the
        // process is killed.
        return Service.START_NOT_STICKY
    }

    private fun handleNotificationClick(itemId: String?, activityId: String?) {
        // Mark Share Event Activity as read
        itemId?.run {
            // Only the latest tapped item id is kept, so a later tap overwrites it.
            keyValueStorage.putString("KEY_SHARE_EVENT_ITEM_ID_NOTIFICATION_CLICK", this)
        }
        activityId?.run {
            // The stored set is copied before the add, and the whole set is written back. An id
            // already present leaves the set unchanged.
            val set: MutableSet<String> = (keyValueStorage.getStringSet(KEY_READ_SHARE_EVENT) ?: emptySet()).toMutableSet()
            set.add(this)
            keyValueStorage.putStringSet(KEY_READ_SHARE_EVENT, set)
        }
    }

    override fun onBind(intent: Intent?): Nothing? = null

    private fun isUnlocked(): Boolean {
        return (applicationContext as PostFilesApplication).isReady || (applicationContext as PostFilesApplication).isScreenSecured
    }

    private fun areNotificationsEnabled(): Boolean {
        return ((applicationContext as PostFilesApplication).userSessionManager.session.user?.configuration?.secureMobile != null
                && (applicationContext as PostFilesApplication).userSessionManager.session.securityCodeManager.isEnabled())

    }

    private fun startLockScreen() {
        // This lock opens home once the code is typed; the foreground guard must not start its own lock above it.
        (applicationContext as PostFilesApplication).unregisterSecurityCodeDetector()
        // When fingerprint is enabled it takes priority over the security code.
        if ((applicationContext as PostFilesApplication).userSessionManager.session.securityFingerprintManager.isEnabled()) {
            // FLAG_ACTIVITY_NEW_TASK is required when an activity is started from a Service
            // context.
            LockScreenActivity.createIntent(this, Type.FINGERPRINT, true).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).also {
                startActivity(it)
            }
        } else {
            LockScreenActivity.createIntent(this, Type.SECURITY_CODE, true).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).also {
                startActivity(it)
            }
        }
    }

    private fun openHome() {
        // The extra asks HomeActivity to show its notification fragment.
        val intent = intentFor<HomeActivity>("redirect_to_fragment" to HomeActivity.getNotificationFragmentName())
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(intent)
    }
}
