package com.ixlalor.mobile.usecases.security;

/**
 * Provides pin cleaning feature.
 */
public interface PinResetter {

    /**
     * Reset local pin settings.
     */
    void reset(PinResetCallback callback);

    /**
     * Has no error path; onReset is the only outcome.
     */
    interface PinResetCallback {

        /**
         * PIN was reset.
         */
        void onReset();
    }
}
