/*
 * Tracks whether the app has any started activity and tells listeners when it moves between
 * foreground and background. Activity start and stop callbacks keep a count. Foreground is
 * reported at once on the first start after being in the background. Background is reported only
 * after 500 ms pass with the count still at zero. All of this runs on the main thread, through the
 * lifecycle callbacks and the main-looper handler.
 */
package com.ixlalor.mobile.contract

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.os.Handler
import android.os.Looper

class ForegroundTracker : Application.ActivityLifecycleCallbacks {
    interface ForegroundListener {
        fun onForeground()
        fun onBackground()
    }

    companion object

    private var activeCount = 0
    /**
     * This starts as true, so the very first activity start does not report a foreground
     * transition.
     */
    private var inForeground = true
    private val mainHandler = Handler(Looper.getMainLooper())
    private val listeners = HashSet<ForegroundListener>()
    // Posted when an activity stops; reports background only if no activity has started since
    private val backgroundCheck = Runnable {
        if (activityCount == 0) {
            inForeground = false
            notifyBackgroundListeners()
        }
    }

    private fun notifyForegroundListeners() {
        listeners.forEach { it.onForeground() }
    }

    private fun notifyBackgroundListeners() {
        listeners.forEach { it.onBackground() }
    }

    val activityCount: Int get() = activeCount

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityResumed(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {
        activeCount -= 1
        mainHandler.removeCallbacks(backgroundCheck)
        // Removing the check before posting keeps only one check pending and measures the delay
        // from the latest stop. If activity A stops (count 0) and B starts 200 ms later, the start
        // cancels the check and no background is reported.
        mainHandler.postDelayed(backgroundCheck, 500)
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

    override fun onActivityStarted(activity: Activity) {
        activeCount += 1
        mainHandler.removeCallbacks(backgroundCheck)
        // Listeners hear only the background-to-foreground transition, not every activity start.
        if (!inForeground) {
            notifyForegroundListeners()
            inForeground = true
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {}

    fun addListener(listener: ForegroundListener) {
        // The set ignores a listener that is added twice.
        listeners.add(listener)
    }

    fun removeListener(listener: ForegroundListener) {
        listeners.remove(listener)
    }
}
