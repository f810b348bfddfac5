/*
 * Builds the passcode screen's collaborators from three managers handed in by the caller, with a
 * new object on every call and no session lookups of its own. The ProgressNotifier backs the
 * enabled query and the reset action. The SettingsManager backs the code changer and the code
 * setter, and the session manager backs logout and PIN length.
 */
package com.ixlalor.mobile.ui.settings.security.editcode;

import com.ixlalor.mobile.usecases.common.BooleanCallback;
import com.ixlalor.mobile.logout.impl.LogoutManager;
import com.ixlalor.mobile.usecases.security.FilterLoader;
import com.ixlalor.mobile.usecases.security.FilterOptionsLoader;
import com.ixlalor.mobile.usecases.security.PinLengthProvider;
import com.ixlalor.mobile.security.code.PinLengthProviderImpl;
import com.ixlalor.mobile.security.code.SecurityCodeChangerImpl;
import com.ixlalor.mobile.security.code.SecurityCodeSetterImpl;
import com.ixlalor.mobile.managers.ProgressNotifier;
import com.ixlalor.mobile.managers.SettingsManager;
import com.ixlalor.mobile.managers.UserSessionManager;

import app.actions.EnabledQuery;
import app.actions.ResetAction;
import app.actions.impl.EnabledQueryImpl;
import app.actions.impl.ResetActionImpl;

public final class DefaultPasscodeDependencies implements PasscodeDependencies {
    private final UserSessionManager appManagers;
    private final SettingsManager accountManager;
    private final ProgressNotifier securityManager;

    public DefaultPasscodeDependencies(UserSessionManager appManagers, SettingsManager accountManager, ProgressNotifier securityManager) {
        this.appManagers = appManagers;
        this.accountManager = accountManager;
        this.securityManager = securityManager;
    }

    @Override
    public EnabledQuery provideEnabledQuery() {
        return new EnabledQueryImpl(securityManager);
    }

    @Override
    public BooleanCallback provideLogoutManager() {
        // Returned as a BooleanCallback; PasscodePresenterImpl calls its logout(true).
        return new LogoutManager(appManagers);
    }

    @Override
    public FilterLoader provideSecurityCodeChanger() {
        // The changer is exposed as a FilterLoader; PasscodePresenterImpl passes itself in to
        // receive the result as a FilterLoader.FilterLoadCallback.
        return new SecurityCodeChangerImpl(accountManager);
    }

    @Override
    public ResetAction provideResetAction() {
        return new ResetActionImpl(securityManager);
    }

    @Override
    public PinLengthProvider providePinLengthProvider() {
        return new PinLengthProviderImpl(appManagers);
    }

    @Override
    public FilterOptionsLoader provideSecurityCodeSetter() {
        // The setter is exposed as a FilterOptionsLoader, whose fetchOptions reports back through
        // a FilterOptionsLoader.FilterOptionsCallback.
        return new SecurityCodeSetterImpl(accountManager);
    }
}
