/*
 * Display operations that SecurityPresenterImpl calls on its attached view. The state-taking
 * methods receive a SecurityCodeState such as DISABLED_AND_IMMUTABLE, and showTimeout receives the
 * restriction duration.
 */
package com.ixlalor.mobile.ui.settings.preferences;

import com.ixlalor.mobile.ui.settings.security.SecurityCodeState;
import com.ixlalor.mobile.ui.settings.security.editsecuritycode.EditSecurityCodeDialogFragment;

public interface SecurityView {
    void showSecurityDisabled();

    void showPinSetup();

    void showPinChanged();

    void showTimeout(long timeout);

    void showPinState(SecurityCodeState state);

    void showEditCodeDialog(EditSecurityCodeDialogFragment.Type mode);

    void showToggleState(SecurityCodeState state);

    void showAttempts(int attempts);

    void showAutoDeleteState(SecurityCodeState state);

    void showFingerprintState(SecurityCodeState state);

    void showError(Throwable error);

    void showSecurityLocked();

    void showPinEntry();

    void showPinReset();

    void showToggleOn();

    void showSecurityEnabled();
}
