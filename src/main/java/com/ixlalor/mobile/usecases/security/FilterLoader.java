/*
 * Declares an asynchronous security-code change taking the old code, new code and confirmation,
 * reporting either success or a list of passcode errors.
 */
package com.ixlalor.mobile.usecases.security;

import com.ixlalor.mobile.ui.settings.security.PasscodeError;

import java.util.List;

/**
 * Loads the available filter items.
 */
public interface FilterLoader {

    void changeSecurityCode(String oldCode,
                     String newCode,
                     String confirmation,
                     FilterLoadCallback callback);

    interface FilterLoadCallback {

        void onFailed(List<? extends PasscodeError> errors);
        void onSuccess();
    }
}
