package com.ixlalor.mobile.usecases.security;

/**
 * Enable or disable pin.
 */
public interface EnabledToggler {

    /**
     * Set enabled and notify caller back.
     */
    void setEnabledAndNotify(boolean enable, EnabledCallback callback);

    /**
     * Receives the new enabled value once the change has been applied.
     */
    interface EnabledCallback {

        /**
         * Notify that enabled value has been changed.
         */
        void onEnabledChanged(boolean isEnabled);
    }
}
