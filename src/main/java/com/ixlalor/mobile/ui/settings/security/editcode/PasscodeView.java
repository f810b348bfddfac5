/*
 * What the passcode presenter can do to its screen beyond Expandable's expand and collapse:
 * progress, disabled and success states, an int message, the fingerprint toggle, and the error
 * list or empty state.
 */
package com.ixlalor.mobile.ui.settings.security.editcode;

import com.ixlalor.mobile.ui.common.Expandable;
import com.ixlalor.mobile.ui.settings.security.PasscodeError;

import java.util.List;

public interface PasscodeView extends Expandable {
    void showDisabled();

    void hideProgress();

    void showErrorMessage(int msgRes);

    void setFingerprintEnabled(boolean isEnabled);

    void showEmptyState();

    void showCodes(List<? extends PasscodeError> errors);

    void showSuccess();
}
