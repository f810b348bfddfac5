/*
 * Declares the security settings presenter's entry points over a SecurityView: toggles, PIN setup
 * and change requests, reset, login observation and state loading.
 */
package com.ixlalor.mobile.ui.settings.preferences;

import com.ixlalor.mobile.base.Presenter;

public interface SecurityPresenter extends Presenter<SecurityView> {
    void onToggledOn();

    void observeLoginState();

    void onPinSetupRequested();

    void onSecurityReset();

    void loadState();

    void onPinToggled(boolean enabled);

    void onPinEntryToggled(boolean enabled);

    void onEnabledToggled(boolean enabled);

    void onSyncToggled(boolean enabled);

    void onChangePinRequested();

    void refreshState();

    /**
     * Implementations forward destroy, onStart and onStop to these helpers, which delegate to
     * Presenter.BaseViewDefaults.
     */
    public final class SecurityPresenterLifecycle {
        public static void destroy(SecurityPresenter presenter) {
            Presenter.BaseViewDefaults.destroy(presenter);
        }

        public static void start(SecurityPresenter presenter) {
            Presenter.BaseViewDefaults.start(presenter);
        }

        public static void stop(SecurityPresenter presenter) {
            Presenter.BaseViewDefaults.stop(presenter);
        }
    }
}
