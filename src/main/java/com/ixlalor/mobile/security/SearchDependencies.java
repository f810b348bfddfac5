/*
 * Factory contract through which SearchPresenter gets a new collaborator for each action: a logout
 * callback, a guarded enable action, a security toggle and an active check.
 */
package com.ixlalor.mobile.security;

import com.ixlalor.mobile.usecases.common.BooleanCallback;
import com.ixlalor.mobile.usecases.security.ActiveCheck;
import com.ixlalor.mobile.usecases.security.ModeSetter;

import app.actions.EnableGuardedAction;

public interface SearchDependencies {
    BooleanCallback createLogoutManager();

    EnableGuardedAction createEnableGuardedAction();

    ModeSetter createSecurityToggle();

    ActiveCheck createActiveCheck();
}
