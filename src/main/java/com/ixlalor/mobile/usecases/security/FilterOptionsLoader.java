/*
 * Declares a call taking a new code and its confirmation, whose callback receives passcode errors
 * through onLoaded or a bare onFailed.
 */
package com.ixlalor.mobile.usecases.security;

import com.ixlalor.mobile.ui.settings.security.PasscodeError;

import java.util.List;

/**
 * Loads filter options.
 */
public interface FilterOptionsLoader {

    void fetchOptions(String newCode,
                      String confirmation,
                      FilterOptionsCallback callback);

    interface FilterOptionsCallback {

        void onLoaded(List<? extends PasscodeError> errors);
        void onFailed();
    }
}
