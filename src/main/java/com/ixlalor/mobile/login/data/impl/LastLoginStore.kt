package com.ixlalor.mobile.login.data.impl

import android.content.SharedPreferences
import com.ixlalor.mobile.login.data.LoginHistoryWriter
import com.ixlalor.mobile.ui.login.LoginType

/**
 * Saves in settings the last login values (server or workspace).
 *
 * The last server & workspace are stored with [saveLoginHistory] method.
 *
 */
class LastLoginStore(private val preferences: SharedPreferences) : LoginHistoryWriter {

    /**
     * Saves [value] in the 'last' settings corresponding to [type]
     */
    override fun saveLoginHistory(type: LoginType, value: String) {
        val loginEdits = preferences.edit()
        // Each key holds only the latest value and overwrites the previous one. These keys are
        // separate from the history sets.
        val loginType = when (type) {
            LoginType.SERVER -> "server"
            LoginType.WORKSPACE -> "workspace"
        }
        loginEdits.putString(loginType, value)
        // apply writes in the background and reports no result.
        loginEdits.apply()
    }
}
