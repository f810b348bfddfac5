/*
 * Turns security settings actions and asynchronous results into SecurityView updates. User-driven
 * methods build a fresh collaborator through SecurityDependencies, then either update the view
 * directly or pass this object as a listener or callback. The callback methods it implements then
 * render states, attempts, errors or reset outcomes. The only mutable state is the view reference:
 * attachView sets it, init clears it, and each update re-reads it and is skipped when it is null.
 * Some work runs even without a view, such as the reset in loadState and the restriction duration
 * lookup.
 */
package com.ixlalor.mobile.ui.settings.preferences;

import com.ixlalor.mobile.ui.settings.security.SecurityCodeState;
import com.ixlalor.mobile.ui.settings.security.editsecuritycode.EditSecurityCodeDialogFragment;
import com.ixlalor.mobile.login.LoginStateObserver;
import com.ixlalor.mobile.usecases.security.AttemptsProvider;
import com.ixlalor.mobile.usecases.security.EnabledToggler;
import com.ixlalor.mobile.usecases.security.PinResetter;
import com.ixlalor.mobile.usecases.security.SecurityStateSource;
import com.ixlalor.mobile.usecases.security.VerificationRegistrar;

import app.actions.ResetAction;

public final class SecurityPresenterImpl implements SecurityPresenter, VerificationRegistrar.VerificationListener,
        AttemptsProvider.AttemptsCallback, EnabledToggler.EnabledCallback, PinResetter.PinResetCallback,
        SecurityStateSource.SecurityStateListener, LoginStateObserver.LoginStateListener {
    private final SecurityDependencies dependencies;
    private SecurityView view;

    public SecurityPresenterImpl(SecurityDependencies dependencies) {
        super();
        this.dependencies = dependencies;
    }

    private final void notifyViewOfTimeout() {
        // Reads the duration through a new supplier on every call, even when no view is attached,
        // and then shows it. Called from attachView and onLoggedIn.
        long timeout = dependencies.createRestrictionDuration().execute();
        SecurityView currentView = this.view;
        if (currentView != null) {
            currentView.showTimeout(timeout);
        }

    }

    @Override
    public void onToggledOn() {
        SecurityView currentView = this.view;
        if (currentView != null) {
            currentView.showToggleOn();
        }

    }

    @Override
    public void observeLoginState() {
        LoginStateObserver loginStateObserver = dependencies.createLoginStateObserver();
        loginStateObserver.observe(this);
    }

    @Override
    public void onPinSetupRequested() {
        VerificationRegistrar registrar = dependencies.createVerificationRegistrar();
        // Registration happens before the PIN setup screen is shown, and it happens even if no
        // view is attached.
        registrar.register(this);
        SecurityView currentView = this.view;
        if (currentView != null) {
            currentView.showPinSetup();
        }

    }

    @Override
    public void onSecurityReset() {
        // The reset runs first, and only then does the view show fingerprint as disabled but
        // mutable.
        dependencies.createResetAction().execute();
        SecurityView currentView = this.view;
        if (currentView != null) {
            currentView.showFingerprintState(SecurityCodeState.DISABLED_AND_MUTABLE);
        }

    }

    @Override
    public void loadState() {
        // Both queries always run, because their results are stored before the check. Example:
        // connected true with fingerprint allowed false runs the reset action and shows the locked
        // state. Only true and true shows security enabled.
        boolean state = dependencies.createConnectedQuery().execute();
        boolean fingerprintAllowed = dependencies.createFingerprintAllowedQuery().execute();
        if (state && fingerprintAllowed) {
            SecurityView currentView = this.view;
            if (currentView != null) {
                currentView.showSecurityEnabled();
            }
        } else {
            ResetAction reset = dependencies.createResetAction();
            reset.execute();
            SecurityView currentView = this.view;
            if (currentView != null) {
                currentView.showSecurityLocked();
            }
        }

        // Listener registration and the attempts fetch happen on both branches, after the enabled
        // or locked state is shown.
        dependencies.createSecurityStateSource().addStateListener(this);
        dependencies.createAttemptsProvider().fetchAttempts(this);
    }

    @Override
    public void destroy() {
        SecurityPresenter.SecurityPresenterLifecycle.destroy(this);
    }

    @Override
    public void init() {
        this.view = null;
    }

    @Override
    public void onAutoDeleteState(SecurityCodeState state) {
        SecurityView currentView = this.view;
        if (currentView != null) {
            currentView.showAutoDeleteState(state);
        }

    }

    @Override
    public void onLoggedIn() {
        SecurityView currentView = this.view;
        if (currentView != null) {
            currentView.showSecurityDisabled();
        }

        // After showing security disabled, sends the restriction timeout again, read fresh from
        // the supplier.
        this.notifyViewOfTimeout();
    }

    @Override
    public void onReset() {
        // All three states are set through one view reference. Fingerprint becomes immutable,
        // while PIN and auto-delete stay mutable.
        SecurityView it = this.view;
        if (it != null) {
            it.showPinState(SecurityCodeState.DISABLED_AND_MUTABLE);
            it.showAutoDeleteState(SecurityCodeState.DISABLED_AND_MUTABLE);
            it.showFingerprintState(SecurityCodeState.DISABLED_AND_IMMUTABLE);
        }

    }

    @Override
    public void onPinToggled(boolean state) {
        if (state) {
            SecurityView currentView = this.view;
            if (currentView != null) {
                currentView.showEditCodeDialog(EditSecurityCodeDialogFragment.Type.ENABLE_SECURITY_CODE);
            }
        } else {
            // Turning the PIN off first runs onSecurityReset, then starts the PIN reset with this
            // as the callback. The fingerprint reset and its view update therefore come before the
            // PIN reset is requested.
            this.onSecurityReset();
            dependencies.createPinResetter().reset(this);
        }

    }

    @Override
    public void onPinEntryToggled(boolean state) {
        if (state) {
            SecurityView currentView = this.view;
            if (currentView != null) {
                currentView.showToggleOn();
            }
        } else {
            SecurityView currentView = this.view;
            if (currentView != null) {
                currentView.showPinEntry();
            }
        }

    }

    @Override
    public void onEnabledToggled(boolean state) {
        EnabledToggler enabledToggler = dependencies.createEnabledToggler();
        // This method updates no view itself; anything shown depends on the toggler reporting back
        // through this callback.
        enabledToggler.setEnabledAndNotify(state, this);
    }

    @Override
    public void onSyncToggled(boolean state) {
        // Only writes the flag and does not touch the view.
        dependencies.createSyncToggler().setSyncEnabled(state);
    }

    @Override
    public void onStart() {
        SecurityPresenter.SecurityPresenterLifecycle.start(this);
    }

    @Override
    public void onStop() {
        SecurityPresenter.SecurityPresenterLifecycle.stop(this);
    }

    @Override
    public void onChangePinRequested() {
        SecurityView currentView = this.view;
        if (currentView != null) {
            currentView.showEditCodeDialog(EditSecurityCodeDialogFragment.Type.MODIFY_SECURITY_CODE);
        }

    }

    @Override
    public void refreshState() {
        // Both checks run every time, and the restriction wins. Restricted true gives
        // DISABLED_AND_IMMUTABLE whatever enabled is. Restricted false with enabled true gives
        // ENABLED_AND_MUTABLE. Both false gives DISABLED_AND_MUTABLE.
        boolean restricted = dependencies.createDisallow3GCheck().execute();
        boolean enabled = dependencies.createUploadWarningReader().execute();
        if (restricted) {
            SecurityView currentView = this.view;
            if (currentView != null) {
                currentView.showToggleState(SecurityCodeState.DISABLED_AND_IMMUTABLE);
            }
        } else if (enabled) {
            SecurityView currentView = this.view;
            if (currentView != null) {
                currentView.showToggleState(SecurityCodeState.ENABLED_AND_MUTABLE);
            }
        } else {
            SecurityView currentView = this.view;
            if (currentView != null) {
                currentView.showToggleState(SecurityCodeState.DISABLED_AND_MUTABLE);
            }
        }

    }

    @Override
    public void onFingerprintState(SecurityCodeState state) {
        SecurityView currentView = this.view;
        if (currentView != null) {
            currentView.showFingerprintState(state);
        }

    }

    @Override
    public void onLoggedOut() {
        SecurityView currentView = this.view;
        if (currentView != null) {
            currentView.showPinChanged();
        }

    }

    @Override
    public void attachView(SecurityView view) {
        // The view must be stored before the timeout is sent, or the timeout would go to the
        // previous view or nowhere.
        this.view = view;
        this.notifyViewOfTimeout();
    }

    @Override
    public void onSuccess() {
        SecurityView currentView = this.view;
        if (currentView != null) {
            currentView.showPinReset();
        }

    }

    @Override
    public void onError(Throwable error) {
        SecurityView currentView = this.view;
        if (currentView != null) {
            currentView.showError(error);
        }

    }

    @Override
    public void onAttempts(int attempts) {
        SecurityView currentView = this.view;
        if (currentView != null) {
            currentView.showAttempts(attempts);
        }

    }

    @Override
    public void onEnabledChanged(boolean state) {
        // Maps the boolean to an auto-delete state that stays mutable: true becomes
        // ENABLED_AND_MUTABLE and false becomes DISABLED_AND_MUTABLE. Nothing happens when no view
        // is attached.
        SecurityView currentView = this.view;
        if (currentView != null) {
            if (state) {
                currentView.showAutoDeleteState(SecurityCodeState.ENABLED_AND_MUTABLE);
            } else {
                currentView.showAutoDeleteState(SecurityCodeState.DISABLED_AND_MUTABLE);
            }
        }

    }

    @Override
    public void onPinState(SecurityCodeState state) {
        SecurityView currentView = this.view;
        if (currentView != null) {
            currentView.showPinState(state);
        }

    }
}
