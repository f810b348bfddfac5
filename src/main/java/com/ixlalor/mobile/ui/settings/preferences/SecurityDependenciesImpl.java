/*
 * Builds SecurityPresenterImpl's collaborators from one UserSessionManager and constructs a new
 * instance on every call. Four factories receive the UserSessionManager itself: the
 * fingerprint-allowed query, the 3G check, the state source and the attempts provider. The rest
 * pull a specific manager from getSession() when called, so they bind to the session current at
 * that moment. Several factories share a source. The fingerprint manager backs the reset action
 * and the connected query. The security code manager backs the PIN resetter and the enabled
 * toggler. The key-value storage backs the upload warning reader and writer. The storage manager
 * backs login observation and the restriction duration.
 */
package com.ixlalor.mobile.ui.settings.preferences;

import com.ixlalor.mobile.managers.PreviewStorage;
import com.ixlalor.mobile.managers.ProgressNotifier;
import com.ixlalor.mobile.managers.SettingsManager;
import com.ixlalor.mobile.managers.UserSessionManager;
import com.ixlalor.mobile.login.LoginStateObserver;
import com.ixlalor.mobile.login.impl.LoginStateObserverImpl;
import com.ixlalor.mobile.usecase.policy.Disallow3GCheck;
import com.ixlalor.mobile.usecase.policy.RestrictionDurationSupplier;
import com.ixlalor.mobile.usecase.policy.impl.Disallow3GCheckImpl;
import com.ixlalor.mobile.usecase.policy.impl.RestrictionDurationImpl;
import com.ixlalor.mobile.usecases.security.AttemptsProvider;
import com.ixlalor.mobile.usecases.security.EnabledToggler;
import com.ixlalor.mobile.usecases.security.PinResetter;
import com.ixlalor.mobile.usecases.security.SecurityStateSource;
import com.ixlalor.mobile.usecases.security.VerificationRegistrar;
import com.ixlalor.mobile.security.code.AttemptsProviderImpl;
import com.ixlalor.mobile.security.code.EnabledTogglerImpl;
import com.ixlalor.mobile.security.code.PinResetterImpl;
import com.ixlalor.mobile.security.code.SecurityStateSourceImpl;
import com.ixlalor.mobile.security.code.VerificationRegistrarImpl;
import com.ixlalor.mobile.items2.ConnectionChecker;
import com.ixlalor.mobile.items2.SyncToggler;
import com.ixlalor.mobile.actions.impl.UploadWarningReaderImpl;
import com.ixlalor.mobile.actions.impl.UploadWarningWriterImpl;

import app.actions.ConnectedQuery;
import app.actions.FingerprintAllowedQuery;
import app.actions.ResetAction;
import app.actions.impl.ConnectedQueryImpl;
import app.actions.impl.FingerprintAllowedQueryImpl;
import app.actions.impl.ResetActionImpl;
import app.pelteto.api.PelteToApi;
import app.prefs.KeyValueStore;

public final class SecurityDependenciesImpl implements SecurityDependencies {
    private final UserSessionManager appComponent;

    public SecurityDependenciesImpl(UserSessionManager appComponent) {
        super();
        this.appComponent = appComponent;
    }

    @Override
    public LoginStateObserver createLoginStateObserver() {
        // The storage manager comes from the session's managers container, not directly from the
        // session.
        PreviewStorage previewStorage = appComponent.getSession().getManagersContainer().getStorageManager();
        return new LoginStateObserverImpl(previewStorage);
    }

    @Override
    public FingerprintAllowedQuery createFingerprintAllowedQuery() {
        // loadState shows security as enabled only when this query and the connected query both
        // return true.
        return new FingerprintAllowedQueryImpl(appComponent);
    }

    @Override
    public Disallow3GCheck createDisallow3GCheck() {
        return new Disallow3GCheckImpl(appComponent);
    }

    @Override
    public ConnectionChecker createUploadWarningReader() {
        // refreshState reads this checker's result as the enabled flag for the toggle.
        KeyValueStore keyValueStore = appComponent.getSession().getKeyValueStorage();
        return new UploadWarningReaderImpl(keyValueStore);
    }

    @Override
    public ResetAction createResetAction() {
        // This factory and createConnectedQuery both read getSecurityFingerprintManager from the
        // session. That is the source loadState queries and then resets when the check fails.
        ProgressNotifier progressNotifier = appComponent.getSession().getSecurityFingerprintManager();
        return new ResetActionImpl(progressNotifier);
    }

    @Override
    public SecurityStateSource createSecurityStateSource() {
        return new SecurityStateSourceImpl(appComponent);
    }

    @Override
    public AttemptsProvider createAttemptsProvider() {
        return new AttemptsProviderImpl(appComponent);
    }

    @Override
    public VerificationRegistrar createVerificationRegistrar() {
        // The session's REST client, typed PelteToApi, is the only input the verification
        // registrar receives.
        PelteToApi pelteToApi = appComponent.getSession().getRestClient();
        return new VerificationRegistrarImpl(pelteToApi);
    }

    @Override
    public RestrictionDurationSupplier createRestrictionDuration() {
        PreviewStorage previewStorage = appComponent.getSession().getManagersContainer().getStorageManager();
        // A new supplier is built for each timeout notification, so the duration is read again on
        // every attachView and onLoggedIn.
        return new RestrictionDurationImpl(previewStorage);
    }

    @Override
    public SyncToggler createSyncToggler() {
        KeyValueStore keyValueStore = appComponent.getSession().getKeyValueStorage();
        // Writer counterpart of the reader returned by createUploadWarningReader.
        return new UploadWarningWriterImpl(keyValueStore);
    }

    @Override
    public PinResetter createPinResetter() {
        SettingsManager settingsManager = appComponent.getSession().getSecurityCodeManager();
        return new PinResetterImpl(settingsManager);
    }

    @Override
    public EnabledToggler createEnabledToggler() {
        SettingsManager settingsManager = appComponent.getSession().getSecurityCodeManager();
        return new EnabledTogglerImpl(settingsManager);
    }

    @Override
    public ConnectedQuery createConnectedQuery() {
        ProgressNotifier progressNotifier = appComponent.getSession().getSecurityFingerprintManager();
        return new ConnectedQueryImpl(progressNotifier);
    }
}
