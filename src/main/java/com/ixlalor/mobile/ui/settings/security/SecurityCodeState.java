package com.ixlalor.mobile.ui.settings.security;

/**
 * Two independent flags: whether the code is enabled, and whether the user may change that.
 */
public enum SecurityCodeState {
    /**
     * State : code is enabled and user can change it.
     */
    ENABLED_AND_MUTABLE,

    /**
     * State : code is enabled and user can not change it.
     */
    ENABLED_AND_IMMUTABLE,

    /**
     * State : code is disabled and user can enable it.
     */
    DISABLED_AND_MUTABLE,

    /**
     * State : code is disabled.
     * User can not enable or change it.
     */
    DISABLED_AND_IMMUTABLE,
}
