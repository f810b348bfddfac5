/*
 * Builds each home-screen collaborator on demand from three constructor inputs, returning a new
 * object on every provide call with nothing cached. Most providers look up a manager or the
 * key-value store through managers.getSession() as they run, so each object is bound to whichever
 * session is current at that moment rather than at construction. The rest are built straight from
 * the session manager, the refresh handler or the Context, and no provider calls another.
 */
package com.ixlalor.mobile.ui.home;

import android.content.Context;

import com.ixlalor.mobile.common.user.session.UserRefreshHandler;
import com.ixlalor.mobile.sync.tasks.SyncSettingsSink;
import com.ixlalor.mobile.sync.tasks.impl.SyncSettingsWriter;
import com.ixlalor.mobile.usecase.policy.AcknowledgedCheck;
import com.ixlalor.mobile.usecase.policy.AcknowledgedSetter;
import com.ixlalor.mobile.usecase.policy.ConfigRefreshAction;
import com.ixlalor.mobile.usecase.policy.Disallow3GCheck;
import com.ixlalor.mobile.usecase.policy.LogoutAction;
import com.ixlalor.mobile.usecase.policy.impl.AcknowledgedCheckImpl;
import com.ixlalor.mobile.usecase.policy.impl.AcknowledgedSetterImpl;
import com.ixlalor.mobile.usecase.policy.impl.ConfigRefreshActionImpl;
import com.ixlalor.mobile.usecase.policy.impl.Disallow3GCheckImpl;
import com.ixlalor.mobile.usecase.policy.impl.LogoutActionImpl;
import com.ixlalor.mobile.usecases.security.EnabledCheck;
import com.ixlalor.mobile.usecases.security.PinEnabledCheck;
import com.ixlalor.mobile.security.code.EnabledCheckImpl;
import com.ixlalor.mobile.security.code.PinEnabledCheckImpl;
import com.ixlalor.mobile.usecases.unlock.UnlockAction;
import com.ixlalor.mobile.usecases.unlock.impl.UnlockActionImpl;
import com.ixlalor.mobile.managers.ProgressNotifier;
import com.ixlalor.mobile.managers.SettingsManager;
import com.ixlalor.mobile.managers.SyncManager;
import com.ixlalor.mobile.managers.UserSessionManager;

import app.prefs.KeyValueStore;
import app.actions.EnabledQuery;
import app.actions.FingerprintAllowedQuery;
import app.actions.TutorialSeenMarker;
import app.actions.TutorialSeenQuery;
import app.actions.impl.EnabledQueryImpl;
import app.actions.impl.FingerprintAllowedQueryImpl;
import app.actions.impl.TutorialSeenMarkerImpl;
import app.actions.impl.TutorialSeenQueryImpl;

public final class DefaultHomeDependencies implements HomeDependencies {
    /**
     * Read only by provideSyncSettingsSink.
     */
    private final Context context;
    /**
     * Asked for its session by most providers, and handed over whole to the fingerprint-allowed
     * query, the 3G check and the PIN check.
     */
    private final UserSessionManager managers;
    /**
     * Shared by the logout and config-refresh actions, so both act through the same handler
     * instance.
     */
    private final UserRefreshHandler userComponent;

    /**
     * Values are stored as given with no null checks; a null session manager fails only when a
     * provider that calls getSession() runs.
     */
    public DefaultHomeDependencies(Context context, UserSessionManager managers, UserRefreshHandler userComponent) {
        this.context = context;
        this.managers = managers;
        this.userComponent = userComponent;
    }

    @Override
    public EnabledQuery provideEnabledQuery() {
        // Looked up per call as a ProgressNotifier, the type EnabledQueryImpl takes;
        // DefaultPasscodeDependencies builds the same query from a ProgressNotifier passed in
        // directly.
        final ProgressNotifier progressNotifier = managers.getSession().getSecurityFingerprintManager();
        return new EnabledQueryImpl(progressNotifier);
    }

    @Override
    public FingerprintAllowedQuery provideFingerprintAllowedQuery() {
        return new FingerprintAllowedQueryImpl(managers);
    }

    @Override
    public Disallow3GCheck provideDisallow3GCheck() {
        return new Disallow3GCheckImpl(managers);
    }

    @Override
    public EnabledCheck provideEnabledCheck() {
        // The session's security code manager, typed as SettingsManager, backs the enabled check.
        final SettingsManager settingsManager = managers.getSession().getSecurityCodeManager();
        return new EnabledCheckImpl(settingsManager);
    }

    @Override
    public TutorialSeenMarker provideTutorialSeenMarker() {
        // Built on the store from getSession().getKeyValueStorage(), as are the objects from
        // provideAcknowledgedSetter, provideAcknowledgedCheck and provideTutorialSeenQuery.
        final KeyValueStore keyValueStore = managers.getSession().getKeyValueStorage();
        return new TutorialSeenMarkerImpl(keyValueStore);
    }

    @Override
    public UnlockAction provideUnlockAction() {
        // The session's FCM client instance manager, typed as SyncManager, backs the unlock
        // action.
        final SyncManager syncManager = managers.getSession().getFcmClientInstanceManager();
        return new UnlockActionImpl(syncManager);
    }

    @Override
    public SyncSettingsSink provideSyncSettingsSink() {
        // Built from the Context alone, with no session lookup.
        return new SyncSettingsWriter(context);
    }

    @Override
    public AcknowledgedSetter provideAcknowledgedSetter() {
        final KeyValueStore keyValueStore = managers.getSession().getKeyValueStorage();
        return new AcknowledgedSetterImpl(keyValueStore);
    }

    @Override
    public LogoutAction provideLogoutAction() {
        return new LogoutActionImpl(userComponent);
    }

    @Override
    public AcknowledgedCheck provideAcknowledgedCheck() {
        final KeyValueStore keyValueStore = managers.getSession().getKeyValueStorage();
        return new AcknowledgedCheckImpl(keyValueStore);
    }

    @Override
    public ConfigRefreshAction provideConfigRefreshAction() {
        return new ConfigRefreshActionImpl(userComponent);
    }

    @Override
    public TutorialSeenQuery provideTutorialSeenQuery() {
        final KeyValueStore keyValueStore = managers.getSession().getKeyValueStorage();
        return new TutorialSeenQueryImpl(keyValueStore);
    }

    @Override
    public PinEnabledCheck providePinEnabledCheck() {
        // Like provideFingerprintAllowedQuery and provideDisallow3GCheck, this gets the whole session
        // manager.
        return new PinEnabledCheckImpl(managers);
    }
}
