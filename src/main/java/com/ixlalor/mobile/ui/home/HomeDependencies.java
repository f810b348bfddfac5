/*
 * Contract for what the home screen needs: fingerprint, PIN and code-enabled checks, a 3G-disallow
 * check, acknowledged and tutorial-seen read and write pairs, unlock, logout, config refresh and a
 * sync settings sink. Each method returns an interface type. DefaultHomeDependencies supplies the
 * concrete objects and builds a new one on each call.
 */
package com.ixlalor.mobile.ui.home;

import com.ixlalor.mobile.sync.tasks.SyncSettingsSink;
import com.ixlalor.mobile.usecase.policy.AcknowledgedCheck;
import com.ixlalor.mobile.usecase.policy.AcknowledgedSetter;
import com.ixlalor.mobile.usecase.policy.ConfigRefreshAction;
import com.ixlalor.mobile.usecase.policy.Disallow3GCheck;
import com.ixlalor.mobile.usecase.policy.LogoutAction;
import com.ixlalor.mobile.usecases.security.EnabledCheck;
import com.ixlalor.mobile.usecases.security.PinEnabledCheck;
import com.ixlalor.mobile.usecases.unlock.UnlockAction;

import app.actions.EnabledQuery;
import app.actions.FingerprintAllowedQuery;
import app.actions.TutorialSeenMarker;
import app.actions.TutorialSeenQuery;

public interface HomeDependencies {
    EnabledQuery provideEnabledQuery();

    FingerprintAllowedQuery provideFingerprintAllowedQuery();

    Disallow3GCheck provideDisallow3GCheck();

    EnabledCheck provideEnabledCheck();

    TutorialSeenMarker provideTutorialSeenMarker();

    UnlockAction provideUnlockAction();

    SyncSettingsSink provideSyncSettingsSink();

    AcknowledgedSetter provideAcknowledgedSetter();

    LogoutAction provideLogoutAction();

    AcknowledgedCheck provideAcknowledgedCheck();

    ConfigRefreshAction provideConfigRefreshAction();

    TutorialSeenQuery provideTutorialSeenQuery();

    PinEnabledCheck providePinEnabledCheck();
}
