/*
 * Derives the pin, fingerprint and auto-delete states for the settings screen from the user's
 * secure-mobile configuration and the session's security code and fingerprint managers, and pushes
 * them to the listener at once. The server configuration decides whether an option is locked, and
 * the local managers decide its on or off value when it is not. Each call reads current values and
 * the listener is not stored.
 */
package com.ixlalor.mobile.security.code;

import com.ixlalor.mobile.usecases.security.SecurityStateSource;
import com.ixlalor.mobile.usecases.security.SecurityStateSource.SecurityStateListener;
import com.ixlalor.mobile.managers.UserSessionManager;
import com.ixlalor.mobile.ui.settings.security.SecurityCodeState;
import com.ixlalor.pelteto.entities.SecureMobileConfiguration;
import com.ixlalor.pelteto.entities.User;

/**
 * Set the given state listener via its associated values as defined on the server-side.
 */
public final class SecurityStateSourceImpl implements SecurityStateSource {

    private final UserSessionManager manager;

    public SecurityStateSourceImpl(UserSessionManager manager) {
        this.manager = manager;
    }

    @Override
    public void addStateListener(SecurityStateListener listener) {
        User user = manager.getSession().getUser();
        if (user == null) {
            throw new IllegalStateException("User == null");
        }
        SecureMobileConfiguration mobileConfiguration = user.configuration != null
                ? user.configuration.secureMobile : null;
        if (mobileConfiguration == null || !mobileConfiguration.enabled) {
            // With no configuration or the feature off, only the pin state is reported, and
            // fingerprint and auto-delete callbacks are not made.
            listener.onPinState(SecurityCodeState.DISABLED_AND_IMMUTABLE);
        } else {
            // Pin is forced ?
            listener.onPinState(mobileConfiguration.options.pinForced
                    ? SecurityCodeState.ENABLED_AND_IMMUTABLE
                    : manager.getSession().getSecurityCodeManager().isEnabled()
                    ? SecurityCodeState.ENABLED_AND_MUTABLE
                    : SecurityCodeState.DISABLED_AND_MUTABLE);

            // Fingerprint is changeable only when the server allows it and the local pin is on;
            // for example allowed, pin on and fingerprint off gives DISABLED_AND_MUTABLE.
            listener.onFingerprintState(mobileConfiguration.options.allowFingerprintAuthentication
                    && manager.getSession().getSecurityCodeManager().isEnabled()
                    ? manager.getSession().getSecurityFingerprintManager().isEnabled()
                    ? SecurityCodeState.ENABLED_AND_MUTABLE
                    : SecurityCodeState.DISABLED_AND_MUTABLE
                    : SecurityCodeState.DISABLED_AND_IMMUTABLE);

            // A server-forced auto-delete is locked on; otherwise its local value comes from the
            // security code manager's pending-changes flag.
            listener.onAutoDeleteState(mobileConfiguration.options.autoDelete
                    ? SecurityCodeState.ENABLED_AND_IMMUTABLE
                    : manager.getSession().getSecurityCodeManager().hasPendingChanges()
                    ? SecurityCodeState.ENABLED_AND_MUTABLE
                    : SecurityCodeState.DISABLED_AND_MUTABLE);
        }
    }
}
