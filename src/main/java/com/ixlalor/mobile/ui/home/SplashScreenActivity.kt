/*
 * Routes app start to the right first screen and then finishes itself, so the splash never stays
 * in the back stack. The application object decides: when isReady holds, the fingerprint lock
 * screen opens; otherwise, when isScreenSecured holds, the security code lock screen opens;
 * otherwise HomeActivity starts directly.
 */
package com.ixlalor.mobile.ui.home

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.ixlalor.mobile.PostFilesApplication
import com.ixlalor.mobile.ui.settings.security.LockScreenActivity
import org.jetbrains.anko.startActivity

class SplashScreenActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Order matters: isReady is tested first, so when both flags hold the fingerprint lock
        // wins and isScreenSecured is never read.
        when {
            (applicationContext as PostFilesApplication).isReady -> {

                val intent = LockScreenActivity.createIntent(
                        this@SplashScreenActivity,
                        LockScreenActivity.Type.FINGERPRINT)

                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                startActivity(intent)
                finish()
            }
            (applicationContext as PostFilesApplication).isScreenSecured -> {

                val intent = LockScreenActivity.createIntent(
                        this@SplashScreenActivity,
                        LockScreenActivity.Type.SECURITY_CODE)

                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                startActivity(intent)
                finish()

            }
            else -> {

                startActivity<HomeActivity>()
                finish()
            }
        }
    }
}
