package com.ixlalor.mobile.managers;

public interface ProgressNotifier {

    void storeSecurityCode(String securityCode);

    /**
     * The cipher mode is passed together with the actions that show or hide the authentication result.
     */
    void initCipher(NotificationActions notificationController, int cipherMode);

    void cancelAuthentication();

    boolean isLockedOut();

    boolean isKeyMissing();

    boolean isHardwareDetected();

    void deleteSecurityCode();

    void resetAttempts();

    void countFailedAttempt();

    String getSecurityCode();

    boolean isFingerprintUsable();

    boolean isEnabled();

    /**
     * Each show and hide has a variant that carries a text resource id and a message.
     */
    interface NotificationActions {
        void show();

        void showWithText(int textResId, CharSequence message);

        void hide();

        void hideWithText(int textResId, CharSequence message);
    }

}
