package com.ixlalor.mobile.usecase.policy;

/**
 * Declares a boolean query; RestrictedCheckImpl answers it with whether the session is valid.
 */
public interface RestrictedCheck {

    boolean execute();
}
