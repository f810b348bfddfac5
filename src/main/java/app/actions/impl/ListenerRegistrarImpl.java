/*
 * Implements ListenerRegistrar on top of a ProgressNotifier: registering notification actions is
 * done by initialising the notifier's cipher, so each register call triggers initCipher with the
 * caller's mode.
 */
package app.actions.impl;

import app.actions.ListenerRegistrar;
import com.ixlalor.mobile.managers.ProgressNotifier;

public final class ListenerRegistrarImpl implements ListenerRegistrar {

    private final ProgressNotifier manager;

    public ListenerRegistrarImpl(ProgressNotifier manager) {
        this.manager = manager;
    }

    @Override
    public void register(ProgressNotifier.NotificationActions actions, int cipherMode) {
        // Actions and cipher mode are forwarded unchanged to the manager.
        this.manager.initCipher(actions, cipherMode);
    }

}
