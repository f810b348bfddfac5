/*
 * Shows a confirmation dialog when the cache preference is tapped. Confirming calls
 * observeLoginState on the owning fragment's presenter and then closes the dialog, while cancel
 * only closes it.
 */
package com.ixlalor.mobile.ui.settings.preferences

import androidx.preference.Preference
import app.dialog.builder.DialogBuilder
import com.ixlalor.malakoff.mytransfert.R

internal class ClearCacheClickListener(private val cachePreference: Preference,
                                       private val fragment: SettingsFragment,
                                       usedSpace: Long) : Preference.OnPreferenceClickListener {
    override fun onPreferenceClick(preference: Preference?): Boolean {
        DialogBuilder(cachePreference.context).also { dialog ->
            with(dialog) {
                title(R.string.title_clear_cache)
                message(R.string.msg_clear_cache)
                positiveButton(R.string.ok) { dialog ->
                    fragment.presenter.observeLoginState()
                    dialog.dismiss()
                }
                negativeButton(R.string.cancel, null)
            }
        }.create().show()
        // Returning true marks the click as handled.
        return true
    }
}
