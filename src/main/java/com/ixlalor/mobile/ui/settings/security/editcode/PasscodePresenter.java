/*
 * Presenter for PasscodeView: it loads settings, changes, enables or disables the security code,
 * enables fingerprint and hides progress.
 */
package com.ixlalor.mobile.ui.settings.security.editcode;

import com.ixlalor.mobile.base.Presenter;

public interface PasscodePresenter extends Presenter<PasscodeView> {
    void loadSettings();

    void changeSecurityCode(String oldSecurityCode, String newSecurityCode, String confirmationCode);

    void enableSecurityCode(String securityCode, String confirmationCode);

    void enableFingerprint();

    void hideProgress();

    void disableSecurityCode();

    /**
     * Static hooks that route destroy, onStart and onStop to BaseViewDefaults;
     * PasscodePresenterImpl calls these from its own lifecycle methods.
     */
    public final class PasscodePresenterLifecycle {
        public static void destroy(PasscodePresenter presenter) {
            BaseViewDefaults.destroy(presenter);
        }

        public static void onStart(PasscodePresenter presenter) {
            BaseViewDefaults.onStart(presenter);
        }

        public static void onStop(PasscodePresenter presenter) {
            BaseViewDefaults.onStop(presenter);
        }
    }
}
