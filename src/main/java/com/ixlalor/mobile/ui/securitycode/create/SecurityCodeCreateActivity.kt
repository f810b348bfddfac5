/*
 * Shows the dialog that enables a security code over a primary-coloured window and listens for its
 * result. When the code is activated, it shows a toast, opens HomeActivity if the intent asked for
 * it, and then finishes.
 */
package com.ixlalor.mobile.ui.securitycode.create

import android.os.Bundle
import android.widget.Toast
import com.ixlalor.malakoff.mytransfert.R
import com.ixlalor.mobile.base.BaseActivity
import com.ixlalor.mobile.ui.home.HomeActivity
import com.ixlalor.mobile.ui.settings.security.editsecuritycode.EditSecurityCodeDialogFragment
import org.jetbrains.anko.startActivity

internal class SecurityCodeCreateActivity : BaseActivity(), EditSecurityCodeDialogFragment.Listener {

    companion object {
        /**
         * Read from this activity's own intent in onCodeActivated; a true value sends the user on
         * to HomeActivity after activation.
         */
        internal const val KEY_REDIRECT_TO_HOME = "KEY_REDIRECT_TO_HOME"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.setBackgroundDrawableResource(R.color.color_primary)

        // After recreation the fragment manager restores the dialog itself, and the tag lookup
        // also keeps a second copy from showing. The dialog is created non-cancelable, because
        // create defaults isCancelable to false.
        if (savedInstanceState == null) {
            val dialog =
                    EditSecurityCodeDialogFragment.create(EditSecurityCodeDialogFragment.Type.ENABLE_SECURITY_CODE)
            val name = EditSecurityCodeDialogFragment::class.java.name
            val fragmentManager = supportFragmentManager
            val fragmentByTag = fragmentManager.findFragmentByTag(name)

            if (fragmentByTag == null) {
                dialog.show(fragmentManager, name)
            }
        }
    }

    override fun onCodeActivated() {
        Toast.makeText(this, R.string.code_activated, Toast.LENGTH_SHORT).show()
        if (intent.getBooleanExtra(KEY_REDIRECT_TO_HOME, false)) {
            startActivity<HomeActivity>()
        }
        finish()
    }

    /**
     * The enable flow never reports an update, so this callback does nothing.
     */
    override fun onCodeUpdated(isFingerprintActive: Boolean) = Unit
}
