/*
 * Reads the saved workspace or server value from SharedPreferences, giving each login type its own
 * preference key.
 */
package com.ixlalor.mobile.login.data.impl;

import android.content.SharedPreferences;

import com.ixlalor.mobile.login.data.LoginFieldReader;
import com.ixlalor.mobile.ui.login.LoginType;

import kotlin.NoWhenBranchMatchedException;

public final class SharedPrefsLoginFieldReader implements LoginFieldReader {
    private final SharedPreferences preferences;

    @Override
    public String getLoginField(LoginType type) {
        SharedPreferences prefs = this.preferences;

        String key;
        switch (type) {
            case WORKSPACE:
                key = "workspace";
                break;

            case SERVER:
                key = "server";
                break;
            // Any type other than WORKSPACE or SERVER has no key, so the call fails with
            // NoWhenBranchMatchedException.
            default:
                throw new NoWhenBranchMatchedException();
        }

        // Returns null when nothing has been stored under the key.
        return prefs.getString(key, null);
    }

    public SharedPrefsLoginFieldReader(SharedPreferences preferences) {
        this.preferences = preferences;
    }
}
