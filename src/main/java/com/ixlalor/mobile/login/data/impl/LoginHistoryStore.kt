package com.ixlalor.mobile.login.data.impl

import android.content.SharedPreferences
import com.ixlalor.mobile.login.data.LoginFieldWriter
import com.ixlalor.mobile.ui.login.LoginType

/**
 * Loads login values (server or workspace) from settings, and save in settings
 * each new login value.
 *
 * Each new login value has to be added to the history list with [setLoginField] method.
 *
 */
class LoginHistoryStore(private val preferences: SharedPreferences) : LoginFieldWriter {

    /**
     * Saves [value] in the history list corresponding to [type]
     */
    override fun setLoginField(type: LoginType, value: String) {
        // A null default means no history has been stored yet for this type.
        var history = if (type == LoginType.SERVER) {
            preferences.getStringSet("SERVER_HISTORY_KEY", null)
        } else {
            preferences.getStringSet("WORKSPACE_HISTORY_KEY", null)
        }

        if (null == history) {
            history = LinkedHashSet()
        } else {
            // The set returned by getStringSet must not be modified in place
            history = LinkedHashSet(history)
        }
        // The set ignores a value already present, so a repeated login is stored once.
        history.add(value)

        val loginEdits = preferences.edit()

        if (type == LoginType.SERVER) {
            loginEdits.putStringSet("SERVER_HISTORY_KEY", history)
        } else {
            loginEdits.putStringSet("WORKSPACE_HISTORY_KEY", history)
        }

        // apply writes in the background and reports no result or failure.
        loginEdits.apply()
    }

}
