package com.ixlalor.mobile.usecases.security;

import com.ixlalor.mobile.ui.settings.security.SecurityCodeState;

/**
 * Get initial UI states against Pin system. This interface serves to provides state of features
 * before to the user change its value if allowed.
 */
public interface SecurityStateSource {

    /**
     * Register security code states current value.
     */
    void addStateListener(SecurityStateListener listener);

    /**
     * Listen to pin, fingerprint and auto-delete options in read-only or read-write mode.
     */
    interface SecurityStateListener {

        /**
         * Each state says both the value and whether the user may change it.
         */
        void onPinState(SecurityCodeState state);

        /**
         * With a disabled server configuration, SecurityStateSourceImpl never calls this.
         */
        void onFingerprintState(SecurityCodeState state);

        /**
         * Like the fingerprint state, this is skipped when the server configuration is disabled.
         */
        void onAutoDeleteState(SecurityCodeState state);
    }
}
