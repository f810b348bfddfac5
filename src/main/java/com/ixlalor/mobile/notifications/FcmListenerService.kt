/*
 * Turns Firebase data messages into share notifications and keeps push state current, but only
 * while a user session is valid. Each message is read for a message type. An upload-activity type
 * raises a system notification when the app is in the background, and every typed message is then
 * published as a label to the session's notification state. Tapping the notification starts
 * ShareEventNotificationService with the item and activity ids. A new token goes to the session's
 * sync manager, and a sync reset follows off the main thread.
 */
package com.ixlalor.mobile.notifications

import android.app.PendingIntent
import android.content.Context
import android.os.Build
import android.util.Log
import androidx.core.app.NotificationCompat
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.GsonBuilder
import com.ixlalor.malakoff.mytransfert.R
import com.ixlalor.mobile.PostFilesApplication
import com.ixlalor.mobile.managers.SyncManager
import com.ixlalor.mobile.util.createNotificationChannel2
import com.ixlalor.mobile.util.buildNotification
import io.reactivex.disposables.Disposable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.jetbrains.anko.intentFor
import org.jetbrains.anko.notificationManager
import kotlin.random.Random

class FcmListenerService : FirebaseMessagingService() {

    companion object {
        private const val CHANNEL_ID_SHARE_EVENT = "channel_share_event"
        private const val MESSAGE_TYPE_NEW_SHARING_UPLOAD_ACTIVITY = "new_sharing_upload_activity"

        /**
         * Resolves to the current session's fcmClientInstanceManager. The getter runs on each
         * access, so the session is read anew every time instead of being cached.
         */
        private val Context.syncManager: SyncManager get() = (applicationContext as PostFilesApplication).let {
            it.userSessionManager.session.fcmClientInstanceManager
        }

        private val Context.notificationState: NotificationBadge get() = (applicationContext as PostFilesApplication).let {
            it.userSessionManager.session.pushNotificationManager
        }
    }

    private var job: Disposable? = null

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        // Checking if user is connected
        if (!(applicationContext as PostFilesApplication).userSessionManager.isSessionValid()) {
            return
        }
        remoteMessage.data.also {
            handleDataMessage(it)
        }
    }

    private fun handleDataMessage(data: Map<String, String>) {
        // A message without a readable messageType field is dropped entirely: it gets no
        // notification and no label.
        getMessageType(data)?.let { messageType ->
            val title = buildFileTitle(data)
            val body = buildFileBody(data)
            when (messageType) {
                MESSAGE_TYPE_NEW_SHARING_UPLOAD_ACTIVITY -> {
                    if ((applicationContext as PostFilesApplication).isInBackground) {
                        // If app is in background, show notification to the user
                        showShareNotification(title, body, getItemId(data), getActivityId(data))
                    }
                }
            }
            // This runs for every message type, including unknown ones and upload activity
            // received while the app is in the foreground, so listeners hear of the message even
            // when nothing is displayed.
            this.notificationState.setLabel(messageType)
        }
    }

    private fun showShareNotification(title: String?, body: String?, itemId: String?, activityId: String?) {
        // Notification channels exist only from API 26; on older versions the channel id given to
        // the builder is not used by the system.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel2(R.string.latest_documents, CHANNEL_ID_SHARE_EVENT)
        }
        val builder = buildShareNotification(itemId, activityId)
        builder.setContentTitle(title)
        builder.setContentText(body)
        val bigTextStyle = NotificationCompat.BigTextStyle()
        // BigTextStyle lets a long body expand instead of being cut to a single line.
        bigTextStyle.bigText(body)
        builder.setStyle(bigTextStyle)
        // A random id keeps each notification separate, so a new event does not replace an earlier
        // one still on screen.
        notificationManager.notify(Random.nextInt(), builder.build())
    }

    /**
     * Firebase generated a new token.
     */
    override fun onNewToken(token: String) {
        // Checking if user is connected
        if (!(applicationContext as PostFilesApplication).userSessionManager.isSessionValid()) {
            return
        }
        syncManager.setCurrentUser(token)

        // The reset runs on the IO dispatcher so the callback returns at once. GlobalScope binds
        // the work to no lifecycle, so it can outlive this service. Failures are only logged.
        GlobalScope.launch(Dispatchers.IO) {
            try {
                syncManager.resetSync()
            } catch (e: Exception) {
                Log.e("FcmListenerService", "resetSync after new token failed", e)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        job?.dispose()
    }

    private fun buildShareNotification(itemId: String?, activityId: String?): NotificationCompat.Builder {
        val intent = intentFor<ShareEventNotificationService>("itemId" to itemId, "activityId" to activityId)
        // The random request code keeps these PendingIntents distinct, so FLAG_UPDATE_CURRENT does
        // not overwrite an older notification's ids with a newer one's. FLAG_IMMUTABLE prevents
        // the intent from being altered by whoever fires it.
        val pendingIntent = PendingIntent.getService(
                this,
                Random.nextInt(),
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        val builder = buildNotification(CHANNEL_ID_SHARE_EVENT)
        builder.setContentIntent(pendingIntent)
        // Auto-cancel removes the notification once it is tapped.
        builder.setAutoCancel(true)
        return builder
    }

    private fun buildFileTitle(data: Map<String, String>): String? {
        // Only the push_notif_new_file key maps to a title. Any other or absent key gives null,
        // and the notification then has no title.
        return when (data["title-loc-key"]) {
            "push_notif_new_file" -> getString(R.string.notification_new_file_title)
            else -> null
        }
    }

    private fun buildFileBody(data: Map<String, String>): String? {
        return try {
            val key = data["loc-key"]
            val args = data["loc-args"]
            // loc-args is parsed as a JSON string array whose items fill the format placeholders,
            // so ["Q3 reports"] gives the body string formatted with Q3 reports. A missing
            // loc-args parses to null and falls back to the plain body string.
            GsonBuilder().create().fromJson(args, Array<String>::class.java).let { briefcaseName ->
                when (key) {
                    "push_notif_someone_added_file" -> if (briefcaseName.isNullOrEmpty()) {
                        getString(R.string.notification_new_file_body)
                    } else {
                        getString(R.string.notification_new_file_body, *briefcaseName)
                    }
                    else -> null
                }
            }
        } catch (e: Exception) {
            // Malformed loc-args JSON gives a null body instead of failing the whole message.
            null
        }
    }

    private fun getItemId(data: Map<String, String>): String? {
        return getField(data, "itemId")
    }

    private fun getActivityId(data: Map<String, String>): String? {
        return getField(data, "activityId")
    }

    private fun getMessageType(data: Map<String, String>): String? {
        return getField(data, "messageType")
    }

    private fun getField(data: Map<String, String>, fieldName: String): String? {
        return try {
            // Each value is read by Gson as a JSON string, so a quoted value such as "abc" comes
            // back as abc, and a missing field yields null.
            return GsonBuilder().create().fromJson(data[fieldName], String::class.java)
        } catch (e: Exception) {
            // A value Gson cannot read as a string, such as a JSON object, also gives null.
            null
        }
    }
}
