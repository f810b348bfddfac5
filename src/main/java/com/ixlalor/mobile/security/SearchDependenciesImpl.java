/*
 * Builds SearchPresenter's collaborators from one UserSessionManager and constructs a new object
 * on every call. The logout callback wraps the UserSessionManager itself. Every other factory
 * reads a manager from getSession() at call time, so the object binds to whatever session is
 * current when the presenter acts.
 */
package com.ixlalor.mobile.security;

import com.ixlalor.mobile.managers.ProgressNotifier;
import com.ixlalor.mobile.managers.SettingsManager;
import com.ixlalor.mobile.managers.UserSessionManager;
import com.ixlalor.mobile.usecases.common.BooleanCallback;
import com.ixlalor.mobile.logout.impl.LogoutManager;
import com.ixlalor.mobile.usecases.security.ActiveCheck;
import com.ixlalor.mobile.usecases.security.ModeSetter;
import com.ixlalor.mobile.security.code.ActiveCheckImpl;
import com.ixlalor.mobile.security.code.SecurityToggleImpl;

import app.actions.EnableGuardedAction;
import app.actions.impl.EnableGuardedActionImpl;

public final class SearchDependenciesImpl implements SearchDependencies {
    private final UserSessionManager appComponent;

    public SearchDependenciesImpl(UserSessionManager appComponent) {
        super();
        this.appComponent = appComponent;
    }

    @Override
    public BooleanCallback createLogoutManager() {
        // Receives the whole UserSessionManager rather than a single manager taken from the
        // session.
        return new LogoutManager(appComponent);
    }

    @Override
    public EnableGuardedAction createEnableGuardedAction() {
        // The session's fingerprint manager, typed here as a ProgressNotifier, is the only input
        // the guarded action gets.
        ProgressNotifier progressNotifier = appComponent.getSession().getSecurityFingerprintManager();
        return new EnableGuardedActionImpl(progressNotifier);
    }

    @Override
    public ModeSetter createSecurityToggle() {
        // createSecurityToggle and createActiveCheck both wrap the same session SettingsManager.
        SettingsManager settingsManager = appComponent.getSession().getSecurityCodeManager();
        return new SecurityToggleImpl(settingsManager);
    }

    @Override
    public ActiveCheck createActiveCheck() {
        SettingsManager settingsManager = appComponent.getSession().getSecurityCodeManager();
        return new ActiveCheckImpl(settingsManager);
    }
}
