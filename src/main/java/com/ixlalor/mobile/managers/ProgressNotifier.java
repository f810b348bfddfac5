package com.ixlalor.mobile.managers;

public interface ProgressNotifier {

    void setTitle(String messageTitle);

    /**
     * The item count is passed together with the controller that shows or hides the notification.
     */
    void attachNotification(NotificationActions notificationController, int itemCount);

    void dismiss();

    boolean isActive();

    boolean isShowing();

    boolean isPaused();

    void pause();

    void resume();

    void cancel();

    String getChannelId();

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
