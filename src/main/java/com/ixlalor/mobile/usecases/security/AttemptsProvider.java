package com.ixlalor.mobile.usecases.security;

/**
 * Provider to get max allowed pin attempts for the current user.
 */
public interface AttemptsProvider {

    /**
     * Get pin max attempt.
     */
    void fetchAttempts(AttemptsCallback callback);

    /**
     * May never be called when the user configuration holds no options.
     */
    interface AttemptsCallback {

        /**
         * Max attempts allowed by the pin.
         */
        void onAttempts(int attempts);
    }
}
