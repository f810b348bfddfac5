/*
 * Application subclass that builds the process-wide session objects at startup and connects
 * activity tracking to the user refresher and the lock-screen guard. onCreate must run first: it
 * assigns the lateinit session manager and refresher, which initBackgroundDetection then passes
 * into the tracker's listeners. The guard listener is attached through
 * registerSecurityCodeDetector and can be detached and reattached later. A flag keeps it from
 * being added twice.
 */
package com.ixlalor.mobile

import android.app.Application
import android.webkit.WebView
import app.pdf.viewer.res.AnnotationRepository
import com.jakewharton.threetenabp.AndroidThreeTen
import com.crashlytics.android.Crashlytics
import com.ixlalor.mobile.common.user.session.UserRefreshHandler
import com.ixlalor.mobile.common.user.session.UserRefreshSource
import com.ixlalor.mobile.common.user.session.UserRefresherCallback
import com.ixlalor.mobile.contract.ConnectivityReceiver
import com.ixlalor.mobile.contract.ForegroundTracker
import com.ixlalor.mobile.security.LockScreenGuard
import com.ixlalor.mobile.managers.UserSessionManager
import com.ixlalor.mobile.managers.download.UserSessionManager as UserSessionManagerImpl
import com.ixlalor.mobile.util.AnalyticsTracker
import i.a.a.d_2

class PostFilesApplication : Application() {

    var isReady: Boolean = false
    var workspace: String? = null
    lateinit var userSessionManager: UserSessionManager
        private set
    lateinit var userRefresher: UserRefreshHandler
        private set

    private lateinit var backgroundDetector: ForegroundTracker
    private lateinit var securityCodeBackgroundDetector: LockScreenGuard
    private var securityCodeDetectorRegistered: Boolean = false
    var sessionFlag: Boolean? = null

    @get:Synchronized
    var currentController: d_2? = null

    /**
     * Built once, on first access, with this application as its context.
     */
    val connectivityActionReceiver: ConnectivityReceiver by lazy { ConnectivityReceiver(this) }
    /**
     * True when the tracker counts zero activities. Reading it before onCreate throws, because
     * backgroundDetector is lateinit.
     */
    val isInBackground: Boolean
        get() = backgroundDetector.activityCount == 0

    var isScreenSecured: Boolean = false

    override fun onCreate() {
        super.onCreate()
        // Starts crash reporting with the Crashlytics kit
        e.a.a.a.c_2.a(this, Crashlytics())
        AnalyticsTracker.trackSession(this)
        // The session manager must exist before the refresher, which wraps it in a
        // UserRefreshSource. Both must exist before initBackgroundDetection reads them.
        userSessionManager = UserSessionManagerImpl(this)
        userRefresher = UserRefreshHandler(this, UserRefreshSource(userSessionManager))

        initBackgroundDetection()
        AndroidThreeTen.init(this)
        initLicense()
        // Web contents debugging follows the build configuration flag.
        WebView.setWebContentsDebuggingEnabled(com.ixlalor.mobile.BuildConfig.ENABLE_WEB_CONTENTS_DEBUGGING)
    }

    private fun initBackgroundDetection() {
        backgroundDetector = ForegroundTracker()
        registerActivityLifecycleCallbacks(backgroundDetector)
        // The refresher callback joins the tracker's listeners first. The guard is only created
        // here, and the call below attaches it.
        backgroundDetector.addListener(UserRefresherCallback(userRefresher))
        securityCodeBackgroundDetector = LockScreenGuard(this, userSessionManager)
        registerSecurityCodeDetector()
    }

    private fun initLicense() {
        AnnotationRepository.initialize(
            this,
            "YOUR_PDF_LICENSE_KEY"
        )
        AnnotationRepository.setDebug(false)
        AnnotationRepository.setVerbose(false)
    }

    fun registerSecurityCodeDetector() {
        // The flag makes repeated calls attach the guard only once. Unregistering clears the flag,
        // so a later register attaches it again.
        if (!securityCodeDetectorRegistered) {
            backgroundDetector.addListener(securityCodeBackgroundDetector)
            securityCodeDetectorRegistered = true
        }
    }

    fun unregisterSecurityCodeDetector() {
        if (securityCodeDetectorRegistered) {
            backgroundDetector.removeListener(securityCodeBackgroundDetector)
            securityCodeDetectorRegistered = false
        }
    }
}
