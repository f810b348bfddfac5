package com.ixlalor.mobile.usecases.security;

/**
 * Provider to get max pin length for the current user.
 */
public interface PinLengthProvider {

    /**
     * The length is delivered through the callback, not returned.
     */
    void fetchPinLength(PinLengthCallback callback);

    interface PinLengthCallback {

        /**
         * Pin max length for the current user.
         */
        void onPinLength(int pinLength);
    }
}
