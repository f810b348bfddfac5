/*
 * Locks the app behind either a fingerprint dialog or a security-code dialog, chosen by a Type
 * extra that start or createIntent puts on the intent. onCreate and onNewIntent both pass the
 * intent to handleIntent, which shows the chosen dialog unless one is already tagged. onNewIntent
 * first dismisses every known dialog, so a new request replaces the old one. The dialogs report
 * back through the listener methods: a submitted code starts a sync and finishes, a cancel
 * finishes and removes the whole task, and the fingerprint dialog can ask to switch to the code
 * dialog.
 */
package com.ixlalor.mobile.ui.settings.security

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import com.ixlalor.malakoff.mytransfert.R
import com.ixlalor.mobile.base.BaseActivity
import com.ixlalor.mobile.base.PresenterFragment
import com.ixlalor.mobile.security.SecurityCodeDialogFragment
import com.ixlalor.mobile.util.getColorCompat
import com.ixlalor.mobile.util.startSyncIfAllowed
import app.fingerprint.unlock.FingerprintUnlockDialog
import org.jetbrains.anko.intentFor

class LockScreenActivity : BaseActivity(), FingerprintUnlockDialog.UnlockListener,
        SecurityCodeDialogFragment.SecurityCodeListener {

    companion object {
        private const val KEY_REDIRECT_TO_HOME = "KEY_REDIRECT_TO_HOME"
        private const val KEY_SECURITY_VIEW_TYPE = "KEY_SECURITY_VIEW_TYPE"

        /**
         * No intent flags are added, so launch behaviour comes from the caller's context and the
         * activity's declared launch mode.
         */
        fun start(context: Context, viewType: Type, isRedirectToHome: Boolean) {
            context.startActivity(createIntent(context, viewType, isRedirectToHome))
        }

        fun createIntent(context: Context,
            viewType: Type,
            isRedirectToHome: Boolean = false) = context.intentFor<LockScreenActivity>(
                KEY_SECURITY_VIEW_TYPE to viewType,
                KEY_REDIRECT_TO_HOME to isRedirectToHome
        )
    }

    enum class Type {
        SECURITY_CODE,
        FINGERPRINT
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        window.setBackgroundDrawableResource(R.color.color_primary)
        window.statusBarColor = getColorCompat(R.color.color_primary_dark)
        // On recreation the restored dialog is kept instead of showing a second one.
        if (savedInstanceState == null && intent != null) {
            handleIntent(intent)
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        dismissDialogs()
        // Dismissals are queued transactions. Flushing them here means handleIntent's tag lookup
        // finds nothing and shows the new dialog.
        supportFragmentManager.executePendingTransactions()
        if (intent != null) {
            handleIntent(intent)
        }
    }

    override fun onCodeSubmitted() {
        startSyncIfAllowed(this, true)
        // Unlocking closes only the lock: the screens under it stay.
        finish()
    }

    override fun onCodeCancelled() {
        // Unlike onCodeSubmitted, cancelling also removes the screens underneath, so the user
        // leaves the app.
        finishAndRemoveTask()
    }

    override fun switchToSecurityCode() {
        val dialogFragment = SecurityCodeDialogFragment.newInstance(true, false)
        val fragmentTag = SecurityCodeDialogFragment::class.java.name

        // This dialog uses its own class tag rather than the base-class tag, so the second lookup
        // in dismissDialogs is what clears it.
        val fragment = supportFragmentManager.findFragmentByTag(fragmentTag)

        if (fragment == null) {
            dialogFragment.show(supportFragmentManager, fragmentTag)
        }
    }

    private fun dismissDialogs() {
        // handleIntent shows both dialogs under their base class's tag
        (supportFragmentManager.findFragmentByTag(PresenterFragment::class.java.name) as DialogFragment?)?.dismiss()

        val fragmentTagSecurityCodeDialog = SecurityCodeDialogFragment::class.java.name
        (supportFragmentManager.findFragmentByTag(fragmentTagSecurityCodeDialog) as SecurityCodeDialogFragment?)?.dismiss()

        val fragmentTagFingerprintDialog = FingerprintUnlockDialog::class.java.name
        (supportFragmentManager.findFragmentByTag(fragmentTagFingerprintDialog) as FingerprintUnlockDialog?)?.dismiss()
    }

    private fun handleIntent(intent: Intent) {
        // Every intent must carry KEY_SECURITY_VIEW_TYPE, because the extra is cast without a null
        // check. The redirect flag defaults to false when it is absent.
        val dialogFragment = when (intent.getSerializableExtra(KEY_SECURITY_VIEW_TYPE) as Type) {
            Type.FINGERPRINT -> FingerprintUnlockDialog.newInstance(intent.getBooleanExtra(KEY_REDIRECT_TO_HOME, false), false)
            Type.SECURITY_CODE -> SecurityCodeDialogFragment.newInstance(intent.getBooleanExtra(KEY_REDIRECT_TO_HOME, false), false)
        }

        // Both dialogs are shown under the tag of their common base class
        val fragmentTag = PresenterFragment::class.java.name

        val fragment = supportFragmentManager.findFragmentByTag(fragmentTag)

        if (fragment == null) {
            dialogFragment.show(supportFragmentManager, fragmentTag)
        }
    }
}
