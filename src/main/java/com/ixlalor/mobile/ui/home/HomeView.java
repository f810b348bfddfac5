/*
 * Home screen commands: badge show and hide, fingerprint or code unlock, mobile-data notice,
 * preferences.
 */
package com.ixlalor.mobile.ui.home;

public interface HomeView {
    void hideBadge();

    void showSecurityCodeUnlock();

    void showMobileDataDisallowed();

    void showBadge(int count);

    void showPreferences();

    void hideMobileDataDisallowed();

    void showFingerprintUnlock();
}
