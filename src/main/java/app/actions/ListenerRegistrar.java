package app.actions;

import com.ixlalor.mobile.managers.ProgressNotifier;

/**
 * Registers notification actions, with the cipher mode passed through to the implementation.
 */
public interface ListenerRegistrar {
    void register(ProgressNotifier.NotificationActions actions, int cipherMode);
}
