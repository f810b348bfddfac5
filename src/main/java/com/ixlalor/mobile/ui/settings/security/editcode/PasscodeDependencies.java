/*
 * Contract for the passcode screen: an enabled query, logout, reset, PIN length, and the code
 * changer and setter, typed as FilterLoader and FilterOptionsLoader.
 */
package com.ixlalor.mobile.ui.settings.security.editcode;

import com.ixlalor.mobile.usecases.common.BooleanCallback;
import com.ixlalor.mobile.usecases.security.FilterLoader;
import com.ixlalor.mobile.usecases.security.FilterOptionsLoader;
import com.ixlalor.mobile.usecases.security.PinLengthProvider;

import app.actions.EnabledQuery;
import app.actions.ResetAction;

public interface PasscodeDependencies {
    EnabledQuery provideEnabledQuery();

    BooleanCallback provideLogoutManager();

    FilterLoader provideSecurityCodeChanger();

    ResetAction provideResetAction();

    PinLengthProvider providePinLengthProvider();

    FilterOptionsLoader provideSecurityCodeSetter();
}
