package com.ixlalor.mobile.usecases.security;

/**
 * Runs a verification call against the server.
 */
public interface VerificationRegistrar {

    /**
     * Register for a verification to servers.
     */
    void register(VerificationListener listener);

    /**
     * Exactly one of these callbacks is expected per registration.
     */
    interface VerificationListener {

        /**
         * Verification succeed.
         */
        void onSuccess();

        /**
         * Verification error.
         */
        void onError(Throwable error);
    }
}
