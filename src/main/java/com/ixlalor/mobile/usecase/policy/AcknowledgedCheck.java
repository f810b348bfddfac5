/*
 * Declares a boolean check; AcknowledgedCheckImpl reads it from a stored flag.
 */
package com.ixlalor.mobile.usecase.policy;

public interface AcknowledgedCheck {

    boolean execute();
}
