package com.ixlalor.mobile.usecases.security;

/**
 * Predicate to know pin current state.
 */
public interface EnabledCheck {

    /**
     * Test current state of the pin.
     * @return true if enabled.
     */
    boolean execute();
}
