package com.ixlalor.mobile.usecases.common;

/**
 * Generic callback with one boolean value.
 */
public interface BooleanCallback {

    /**
     * Receives a single boolean outcome; what true means is set by each caller.
     */
    void logout(boolean result);
}
