package com.ixlalor.mobile.usecases.security;

import com.ixlalor.mobile.errors.ApiException;

/**
 * Setter for the pin mode.
 */
public interface ModeSetter {

    /**
     * Set the mode and notify the callback of the result.
     */
    void setSecurityEnabled(String mode, boolean ignoreEmpty, ModeCallback callback);

    /**
     * Exactly one outcome is expected; errors carry the ApiException.
     */
    interface ModeCallback {

        void onError(ApiException exception);
        void onSuccess();
    }
}
