/*
 * Validation errors a passcode change or enable can report, delivered to the view as a list.
 */
package com.ixlalor.mobile.ui.settings.security;

public enum PasscodeError {
    EMPTY_OLD_CODE,
    CODES_MISMATCH,
    EMPTY_CODE,
    EMPTY_CONFIRMATION_CODE,
    LENGTH_MIN,
    CODE_MISMATCH_OLD_CODE,
}
