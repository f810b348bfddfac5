package com.ixlalor.mobile.usecase.policy;

/**
 * Declares a boolean query; Disallow3GCheckImpl reads it from the SecureMobile options.
 */
public interface Disallow3GCheck {

    boolean execute();
}
