/*
 * Registers this handler with a refresh source, but only when the source reports it can refresh;
 * unsubscribe cancels that registration. Declining the restriction prompt refreshes the user
 * synchronously, and its failure is routed by type: a disabled-app policy error marks settings
 * disabled, shows a toast and restarts the main screen, while a PIN-required error opens security
 * code creation. Accepting only logs a warning.
 */
package com.ixlalor.mobile.common.user.session

import android.content.Context
import android.content.Intent
import android.widget.Toast
import com.ixlalor.malakoff.mytransfert.R
import com.ixlalor.mobile.cancellation.Cancellable
import com.ixlalor.mobile.ui.securitycode.create.SecurityCodeCreateActivity
import com.ixlalor.mobile.usecase.policy.PolicyCheck
import com.ixlalor.mobile.usecase.policy.RestrictionPrompt
import com.ixlalor.mobile.util.createMainIntent
import org.jetbrains.anko.AnkoLogger
import org.jetbrains.anko.warn

class UserRefreshHandler(private val context: Context, private val refreshSource: RefreshSource) :
    RestrictionPrompt.RestrictionPromptListener, AnkoLogger {
    private var subscription: Cancellable? = null

    fun subscribe() {
        if (!refreshSource.canRefresh().execute()) {
            return
        }
        this.subscription = refreshSource.subscribe(this)
    }

    fun unsubscribe() {
        this.subscription?.cancel()
    }

    override fun onAccept() {
        warn("Couldn't refresh user")
    }

    override fun onDecline() {
        try {
            refreshSource.refreshUser().execute()
        } catch (e: Exception) {
            // Any other exception is caught and ignored here.
            when (e) {
                is PolicyCheck.SecureMobileDisabledException -> showAppDisabled()
                is PolicyCheck.PinRequiredException -> openSecurityCodeCreate()
            }
        }
    }

    private fun showAppDisabled() {
        refreshSource.settings().apply {
            disabled = true
        }
        Toast.makeText(
            context,
            R.string.err_mobile_app_disabled,
            Toast.LENGTH_LONG
        ).show()

        // CLEAR_TASK only takes effect together with NEW_TASK, so both are set to drop the
        // existing back stack under the restarted main screen.
        context.startActivity(createMainIntent(context).apply {
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        })
    }

    private fun openSecurityCodeCreate() {
        context.startActivity(Intent(context, SecurityCodeCreateActivity::class.java).apply {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        })
    }
}
