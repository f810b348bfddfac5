/*
 * Refuses every change by returning false, so the attached preference's new value is never applied
 * or stored.
 */
package com.ixlalor.mobile.ui.settings.preferences

import androidx.preference.Preference

internal object RejectSecurityCodeChangeListener : Preference.OnPreferenceChangeListener {
    override fun onPreferenceChange(preference: Preference?, newValue: Any?): Boolean {
        return false
    }
}
