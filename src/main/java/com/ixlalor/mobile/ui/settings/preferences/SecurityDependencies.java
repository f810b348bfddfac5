/*
 * Factory contract through which SecurityPresenterImpl gets a fresh collaborator for each action.
 * It covers login state, fingerprint and connection queries, network policy, the upload warning
 * flag, reset, PIN and auto-delete changes, attempts and restriction timeouts.
 */
package com.ixlalor.mobile.ui.settings.preferences;

import com.ixlalor.mobile.login.LoginStateObserver;
import com.ixlalor.mobile.usecase.policy.Disallow3GCheck;
import com.ixlalor.mobile.usecase.policy.RestrictionDurationSupplier;
import com.ixlalor.mobile.usecases.security.AttemptsProvider;
import com.ixlalor.mobile.usecases.security.EnabledToggler;
import com.ixlalor.mobile.usecases.security.PinResetter;
import com.ixlalor.mobile.usecases.security.SecurityStateSource;
import com.ixlalor.mobile.usecases.security.VerificationRegistrar;
import com.ixlalor.mobile.items2.ConnectionChecker;
import com.ixlalor.mobile.items2.SyncToggler;

import app.actions.ConnectedQuery;
import app.actions.FingerprintAllowedQuery;
import app.actions.ResetAction;

/**
 * Factories for SecurityPresenterImpl. Method names do not describe the returned types. For
 * example, createUploadWarningReader returns a ConnectionChecker and createDisallow3GCheck a Disallow3GCheck, so
 * wire by return type.
 */
public interface SecurityDependencies {
    LoginStateObserver createLoginStateObserver();

    FingerprintAllowedQuery createFingerprintAllowedQuery();

    /**
     * Takes priority in refreshState: a true result fixes the toggle as disabled and immutable,
     * whatever the reader returns.
     */
    Disallow3GCheck createDisallow3GCheck();

    /**
     * refreshState uses this result as the enabled flag when no restriction applies.
     */
    ConnectionChecker createUploadWarningReader();

    ResetAction createResetAction();

    SecurityStateSource createSecurityStateSource();

    AttemptsProvider createAttemptsProvider();

    VerificationRegistrar createVerificationRegistrar();

    /**
     * Supplies the long value that the presenter passes to SecurityView.showTimeout.
     */
    RestrictionDurationSupplier createRestrictionDuration();

    SyncToggler createSyncToggler();

    PinResetter createPinResetter();

    EnabledToggler createEnabledToggler();

    ConnectedQuery createConnectedQuery();
}
