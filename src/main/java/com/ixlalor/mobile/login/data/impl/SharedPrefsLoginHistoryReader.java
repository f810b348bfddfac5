/*
 * Reads the stored history set for the workspace or server login type from SharedPreferences, and
 * returns an empty set rather than null when nothing is found.
 */
package com.ixlalor.mobile.login.data.impl;

import android.content.SharedPreferences;

import com.ixlalor.mobile.login.data.LoginHistoryReader;
import com.ixlalor.mobile.ui.login.LoginType;

import java.util.Set;

import kotlin.NoWhenBranchMatchedException;
import kotlin.collections.SetsKt;

public final class SharedPrefsLoginHistoryReader implements LoginHistoryReader {
    private final SharedPreferences preferences;

    @Override
    public Set<String> getLoginHistory(LoginType loginType) {
        String key;
        switch (loginType) {
            case WORKSPACE:
                key = "WORKSPACE_HISTORY_KEY";
                break;

            case SERVER:
                key = "SERVER_HISTORY_KEY";
                break;
            // Other login types have no history key, so the call throws instead of returning.
            default:
                throw new NoWhenBranchMatchedException();
        }

        // When the key is missing, the empty set passed as the default comes back.
        Set<String> set = this.preferences.getStringSet(key, SetsKt.emptySet());
        // The null check still covers a null result, so a caller gets a set on every path that
        // returns.
        return set != null ? set : SetsKt.emptySet();
    }


    public SharedPrefsLoginHistoryReader(SharedPreferences preferences) {
        this.preferences = preferences;
    }
}
