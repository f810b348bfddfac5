package com.ixlalor.mobile.usecases.security;

/**
 * Predicate to know if pin feature is active or not.
 */
public interface ActiveCheck {

    /**
     * Check result of the active state of the security code settings.
     * @return true if security code is active.
     */
    boolean execute();
}
