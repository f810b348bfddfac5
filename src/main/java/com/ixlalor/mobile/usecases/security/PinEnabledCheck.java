package com.ixlalor.mobile.usecases.security;

/**
 * Checks the pin state held by the user session, unlike EnabledCheck
 * which reads the settings manager.
 */
public interface PinEnabledCheck {

    /**
     * Get status of the pin from the user session.
     */
    boolean execute();
}
