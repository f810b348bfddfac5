/*
 * Runs sync work from a SelectionManager on a background HandlerThread while keeping the service
 * in the foreground and mirroring progress in notifications. The companion helpers send intents
 * carrying an action, and onStartCommand queues each intent as a message for ServiceHandler.
 * ServiceHandler calls handleAction on the worker thread, and handleAction forwards the action to
 * syncManager. The service registers itself as the progress listener in onCreate. After that,
 * onProgress refreshes the ongoing notification, onProgressDetail posts a summary and stops the
 * service, and onCompleted posts a separate notification. A Wi-Fi lock is held from onCreate until
 * onDestroy.
 */
package com.ixlalor.mobile.sync

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.net.wifi.WifiManager
import android.os.Build
import android.os.Handler
import android.os.HandlerThread
import android.os.IBinder
import android.os.Looper
import android.os.Message
import androidx.core.app.NotificationCompat
import com.ixlalor.malakoff.mytransfert.R
import com.ixlalor.mobile.PostFilesApplication
import com.ixlalor.mobile.managers.SelectionManager
import com.ixlalor.mobile.ui.home.HomeActivity
import com.ixlalor.mobile.util.buildNotification
import com.ixlalor.mobile.util.createNotificationChannel2
import org.jetbrains.anko.intentFor
import org.jetbrains.anko.notificationManager
import org.jetbrains.anko.wifiManager

class SyncService : Service(), SelectionManager.ProgressListener {
	companion object {
		/**
		 * Three separate ids let the ongoing sync notification (also used for startForeground),
		 * the result summary and the storage notice coexist; posting again with the same id
		 * replaces that notification.
		 */
		private const val NOTIFICATION_SYNC_ID = 32
		private const val NOTIFICATION_STATS_ID = 159
		private const val NOTIFICATION_ERROR_ID = 160
		private const val CHANNEL_ID_SYNC = "channel_sync"
		private const val ACTION_REFRESH = "com.ixlalor.mobile.action.REFRESH"
		private const val ACTION_ADD_ITEMS = "com.ixlalor.mobile.action.ADD_ITEMS"
		private const val ACTION_STOP_SYNC = "com.ixlalor.mobile.action.STOP_SYNC"
		private const val EXTRA_ITEM_ID = "com.ixlalor.mobile.extra.ITEM_ID"

		/**
		 * On API 26+ startForegroundService is required to start the service from the background,
		 * and the service must then call startForeground soon, which onCreate does.
		 */
		fun refresh(context: Context) {
			val intent = Intent(context, SyncService::class.java)
			intent.action = ACTION_REFRESH
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				context.startForegroundService(intent)
			} else {
				context.startService(intent)
			}
		}

		/**
		 * The ids travel as an ArrayList extra because intents cannot carry a Set; handleAction
		 * reads them back with getStringArrayListExtra.
		 */
		fun addItems(context: Context, itemIds: Set<String>) {
			val intent = Intent(context, SyncService::class.java)
			intent.action = ACTION_ADD_ITEMS
			intent.putExtra(EXTRA_ITEM_ID, ArrayList(itemIds))
			context.startService(intent)
		}

		/**
		 * stopService leads to onDestroy, which may still launch syncPendingItems when the session
		 * is valid.
		 */
		fun stop(context: Context) {
			context.stopService(Intent(context, SyncService::class.java))
		}
	}

	/**
	 * Both fields are written once in onCreate and read in onStartCommand and onDestroy.
	 */
	@Volatile
	private lateinit var serviceHandler: ServiceHandler
	@Volatile
	private lateinit var serviceLooper: Looper
	private var wifiLock: WifiManager.WifiLock? = null

	override fun onBind(intent: Intent?): IBinder? {
		return null
	}

	override fun onCreate() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			createNotificationChannel2(R.string.offline, CHANNEL_ID_SYNC, NotificationManager.IMPORTANCE_LOW)
		}
		// Calling startForeground first satisfies the foreground-service start requirement, and
		// cancelling the stats id removes a summary left from a previous run.
		startForeground(NOTIFICATION_SYNC_ID, createSyncNotification())
		notificationManager.cancel(NOTIFICATION_STATS_ID)
		acquireWifiLock()
		// A single HandlerThread processes queued intents one at a time in arrival order, so two
		// actions never run at once on it.
		HandlerThread("IntentService[SyncService]").also { thread ->
			thread.start()

			serviceLooper = thread.looper
			serviceHandler = ServiceHandler(serviceLooper)
		}
		// The listener is registered only after the handler exists, so progress callbacks arrive
		// once the service can take intents.
		syncManager.addProgressListener(this)
	}

	override fun onDestroy() {
		// The listener is detached before the final syncPendingItems call so that run's progress
		// does not reach a destroyed service.
		if ((applicationContext as PostFilesApplication).userSessionManager.isSessionValid()) {
			syncManager.addProgressListener(null)
			syncManager.syncPendingItems()
		}
		releaseWifiLock()
		// quit discards messages not yet delivered, so intents still queued at this point are
		// never handled.
		serviceLooper.quit()
	}

	/**
	 * Each start, including taps on the Stop action, becomes one message on the worker queue;
	 * START_NOT_STICKY means the system does not recreate the service after a process kill.
	 */
	override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
		serviceHandler.obtainMessage().apply {
			arg1 = startId
			obj = intent
			serviceHandler.sendMessage(this)
		}
		return Service.START_NOT_STICKY
	}

	/**
	 * Runs on the worker thread; an intent with any other action does nothing.
	 */
	private fun handleAction(intent: Intent?) {
		when (intent?.action) {
			ACTION_REFRESH -> refresh()
			// Converting to a set drops duplicate ids before they reach syncItems.
			ACTION_ADD_ITEMS -> addItems(intent.getStringArrayListExtra(EXTRA_ITEM_ID).toSet())
			// The notification's stop action cancels the run; its summary then stops the service.
			ACTION_STOP_SYNC -> syncManager.cancelSync()
		}
	}

	private fun refresh() {
		syncManager.syncPendingItems()
	}

	private fun addItems(itemIds: Set<String>) {
		syncManager.syncItems(itemIds)
	}

	/**
	 * The text clamps the sent count to the maximum, so sent 12 with max 10 reads as 10 of 10,
	 * while the bar gets the raw values. With max 0 no text is set. Each call rebuilds the
	 * notification under the sync id, replacing the previous one.
	 */
	override fun onProgress(progressSent: Int, progressMax: Int) {
		val notificationContent = getString(R.string.sync_running_files, minOf(progressSent, progressMax), progressMax)
		createBaseNotification().apply {
			setContentTitle(getString(R.string.sync_running))
			setProgress(progressMax, progressSent, false)
			addAction(0, getString(R.string.stop), PendingIntent.getService(this@SyncService, 0, intentFor<SyncService>().setAction(ACTION_STOP_SYNC), PendingIntent.FLAG_UPDATE_CURRENT))
			if (progressMax > 0) {
				setContentText(notificationContent)
			}
		}.also { notification ->
			notificationManager.cancel(NOTIFICATION_STATS_ID)
			notificationManager.notify(NOTIFICATION_SYNC_ID, notification.build())
		}
	}

	/**
	 * Chooses the summary text. Sent 3 and error 1 show the success line with both lines when
	 * expanded. Sent 4 and error 0 show only success, sent 0 and error 2 show only failure, and
	 * both zero show no text. Plural forms follow progressMax, not the counts.
	 */
	override fun onProgressDetail(progressSent: Int, progressError: Int, progressMax: Int) {
		val style = NotificationCompat.InboxStyle()
		style.setBigContentTitle(getString(R.string.sync_done))
		if (progressSent > 0) {
			style.addLine(resources.getQuantityString(R.plurals.sync_file_success, progressMax, progressSent, progressMax))
		}
		if (progressError > 0) {
			style.addLine(resources.getQuantityString(R.plurals.sync_file_failure, progressMax, progressError, progressMax))
		}
		createBaseNotification().apply {
			setContentTitle(getString(R.string.sync_done))
			setAutoCancel(true)
			if (progressSent > 0 && progressError > 0) {
				setContentText(resources.getQuantityString(R.plurals.sync_file_success, progressMax, progressSent, progressMax))
				setStyle(style)
			} else if (progressSent > 0 && progressError == 0) {
				setContentText(resources.getQuantityString(R.plurals.sync_file_success, progressMax, progressSent, progressMax))
			} else if (progressSent == 0 && progressError > 0) {
				setContentText(resources.getQuantityString(R.plurals.sync_file_failure, progressMax, progressError, progressMax))
			}
		}.also { notification ->
			notificationManager.cancel(NOTIFICATION_SYNC_ID)
			if (progressMax > 0) {
				notificationManager.notify(NOTIFICATION_STATS_ID, notification.build())
			}
		}
		// Stopping here is what ends the service after a run and triggers onDestroy.
		stopSelf()
	}

	override fun onCompleted() {
		// Tapping this notification opens the system internal storage settings, not the home
		// screen used by the other notifications.
		val pendingIntent = PendingIntent.getActivity(this@SyncService, 0, Intent(android.provider.Settings.ACTION_INTERNAL_STORAGE_SETTINGS), PendingIntent.FLAG_UPDATE_CURRENT)
		with(buildNotification(CHANNEL_ID_SYNC, -1)) {
			setContentTitle(getString(R.string.offline))
			setContentText(getString(R.string.storage_space_insufficient))
			setContentIntent(pendingIntent)
			setAutoCancel(true)

			return@with this.build()
		}.let { notification ->
			notificationManager.notify(NOTIFICATION_ERROR_ID, notification)
		}
	}

	private fun createSyncNotification(): Notification {
		return createBaseNotification().apply {
			setContentTitle(getString(R.string.sync_running))
			// The Stop action sends ACTION_STOP_SYNC back through onStartCommand and the handler
			// to cancelSync.
			val pendingIntent = PendingIntent.getService(this@SyncService, 0, this@SyncService.intentFor<SyncService>().setAction(ACTION_STOP_SYNC), PendingIntent.FLAG_UPDATE_CURRENT)
			addAction(0, getString(R.string.stop), pendingIntent)
		}.build()
	}

	private fun createBaseNotification(): NotificationCompat.Builder {
		// Every notification built from this base opens HomeActivity with the redirect_to_fragment
		// extra. Request code 0 with FLAG_UPDATE_CURRENT reuses and updates one PendingIntent.
		val resultPendingIntent = PendingIntent.getActivity(this, 0, intentFor<HomeActivity>("redirect_to_fragment" to HomeActivity.syncFragmentRedirect()), PendingIntent.FLAG_UPDATE_CURRENT)
		return with(buildNotification(CHANNEL_ID_SYNC, -1)) {
			setContentIntent(resultPendingIntent)
		}
	}

	private fun acquireWifiLock() {
		// The lock is created once and kept in the field, so repeated calls reuse it.
		if (wifiLock == null) {
			wifiLock = wifiManager.createWifiLock(WifiManager.WIFI_MODE_FULL, "SyncService")
		}
		wifiLock?.let { wifiLock ->
			wifiLock.setReferenceCounted(false)

			// now we can try to acquire the lock.
			if (!wifiLock.isHeld) {
				wifiLock.acquire()
			}
		}
	}

	private fun releaseWifiLock() {
		// Releasing only when held avoids releasing a lock that was never acquired.
		if (wifiLock?.isHeld == true) {
			wifiLock?.release()
		}
	}

	/**
	 * Bound to the HandlerThread's looper, so handleAction and the syncManager calls it makes run
	 * off the main thread.
	 */
	private inner class ServiceHandler(looper: Looper) : Handler(looper) {
		override fun handleMessage(msg: Message) {
			handleAction(msg.obj as Intent)
		}

	}

	/**
	 * Not cached: each access looks up the manager of whatever session is current at that moment.
	 */
	private val syncManager: SelectionManager
		get() = (applicationContext as PostFilesApplication).userSessionManager.session.managersContainer.syncManager
}
