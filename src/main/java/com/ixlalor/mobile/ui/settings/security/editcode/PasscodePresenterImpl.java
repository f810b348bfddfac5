/*
 * Drives the passcode settings screen by starting work through the dependency provider and acting
 * as the callback for every result. loadSettings asks the PIN length provider, whose answer
 * arrives in onPinLength. The change and enable calls expand the view and hand the codes to the
 * changer or the setter, with results returning through the callback methods below. Each view call
 * is guarded by its own null check, so results that arrive with no view attached leave the UI
 * untouched.
 */
package com.ixlalor.mobile.ui.settings.security.editcode;

import com.ixlalor.mobile.usecases.security.FilterLoader;
import com.ixlalor.mobile.usecases.security.FilterOptionsLoader;
import com.ixlalor.mobile.usecases.security.PinLengthProvider;
import com.ixlalor.mobile.ui.settings.security.PasscodeError;

import java.util.List;

public final class PasscodePresenterImpl implements PasscodePresenter, FilterLoader.FilterLoadCallback, PinLengthProvider.PinLengthCallback, FilterOptionsLoader.FilterOptionsCallback {
    private final PasscodeDependencies dependencies;
    /**
     * Null until attachView; init also resets it to null, which makes every later view call a
     * no-op until a view is attached again.
     */
    private PasscodeView view;

    public PasscodePresenterImpl(PasscodeDependencies dependencies) {
        this.dependencies = dependencies;
    }

    @Override
    public void loadSettings() {
        dependencies.providePinLengthProvider().fetchPinLength(this);
    }

    @Override
    public void destroy() {
        PasscodePresenter.PasscodePresenterLifecycle.destroy(this);
    }

    @Override
    public void init() {
        view = null;
    }

    @Override
    public void onSuccess() {
        if (view != null) {
            view.collapse();
        }

        if (view != null) {
            view.hideProgress();
        }

        // The enabled query runs even when no view is attached; only the display of its result is
        // skipped.
        final boolean isEnabled = dependencies.provideEnabledQuery().execute();
        if (view != null) {
            view.setFingerprintEnabled(isEnabled);
        }
    }

    @Override
    public void onFailed() {
        if (view != null) {
            view.collapse();
        }

        if (view != null) {
            view.hideProgress();
        }

        if (view != null) {
            view.showDisabled();
        }
    }

    @Override
    public void enableFingerprint() {
        // Calls the logout manager's logout with true, then reports success to the view without
        // waiting for any result.
        dependencies.provideLogoutManager().logout(true);

        if (view != null) {
            view.showSuccess();
        }
    }

    @Override
    public void hideProgress() {
        if (view != null) {
            view.hideProgress();
        }
    }

    @Override
    public void disableSecurityCode() {
        // Runs the reset action with no view update here.
        dependencies.provideResetAction().execute();
    }

    @Override
    public void onStart() {
        PasscodePresenter.PasscodePresenterLifecycle.onStart(this);
    }

    @Override
    public void onStop() {
        PasscodePresenter.PasscodePresenterLifecycle.onStop(this);
    }

    @Override
    public void attachView(PasscodeView view) {
        this.view = view;
    }

    @Override
    public void changeSecurityCode(String oldSecurityCode, String newSecurityCode, String confirmationCode) {
        if (view != null) {
            view.expand();
        }

        dependencies.provideSecurityCodeChanger().changeSecurityCode(
                oldSecurityCode,
                newSecurityCode,
                confirmationCode,
                this
        );
    }

    @Override
    public void enableSecurityCode(String securityCode, String confirmationCode) {
        if (view != null) {
            view.expand();
        }

        dependencies.provideSecurityCodeSetter().fetchOptions(securityCode, confirmationCode, this);
    }

    /**
     * An empty list shows the empty state; a non-empty one, e.g. [CODES_MISMATCH], is passed to
     * showCodes.
     */
    @Override
    public void onLoaded(List<? extends PasscodeError> data) {
        if (view != null) {
            view.collapse();
        }

        if (data.isEmpty()) {
            if (view != null) {
                view.showEmptyState();
            }
        } else {
            if (view != null) {
                view.showCodes(data);
            }
        }
    }

    /**
     * Unlike onLoaded, the list goes to showCodes even when it is empty.
     */
    @Override
    public void onFailed(List<? extends PasscodeError> data) {
        if (view != null) {
            view.collapse();
        }

        if (view != null) {
            view.showCodes(data);
        }
    }

    /**
     * The int from the PIN length provider is passed straight to showErrorMessage as its msgRes
     * argument.
     */
    @Override
    public void onPinLength(int pinLength) {
        if (view != null) {
            view.showErrorMessage(pinLength);
        }
    }
}
