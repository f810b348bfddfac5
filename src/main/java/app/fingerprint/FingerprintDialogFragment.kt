/*
 * Shows a dialog saying fingerprint setup is not yet available, with one button that asks a host
 * callback to open app settings and one that only closes the dialog. The callback is found in
 * onAttach, used only by the positive button, and cleared in onDetach, so a tap after detaching
 * does nothing.
 */
package app.fingerprint

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.ixlalor.malakoff.mytransfert.R
import com.ixlalor.mobile.ViewIds
import com.ixlalor.mobile.base.BaseFragment
import com.ixlalor.mobile.util.required

class FingerprintDialogFragment : BaseFragment() {

    /**
     * Assigned only in onCreateDialog, so reading it before the dialog is built throws.
     */
    private lateinit var dialogView: View
    /**
     * Stays null when no candidate host implements SettingsCallback, making the settings button a
     * no-op.
     */
    private var listener: SettingsCallback? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val inflater = LayoutInflater.from(context)
        dialogView = inflater.inflate(R.layout.fingerprint_fragment, null)

        dialogView.findViewById<TextView>(ViewIds.titleTextView).setText(R.string.fingerprint_setup_title)
        dialogView.findViewById<TextView>(ViewIds.subtitleTextView).setText(R.string.fingerprint_not_yet_available)

        return AlertDialog.Builder(context.required())
            .setView(dialogView)
            .setPositiveButton(R.string.go_to_app_settings) { _, _ -> listener?.openAppSettings() }
            .setNegativeButton(R.string.later, null)
            .create()
    }

    override fun onDetach() {
        super.onDetach()
        // Dropping the reference keeps the detached host from being held or called.
        listener = null
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Prefer the target fragment as callback, fall back to the hosting context
        listener = (targetFragment ?: parentFragment) as? SettingsCallback ?: context as? SettingsCallback
    }

    /**
     * Implemented by the target fragment, parent fragment or hosting context to handle the
     * settings button.
     */
    interface SettingsCallback {
        fun openAppSettings()
    }
}
