package app.actions.impl;

import app.actions.ListenerRegistrar;
import com.ixlalor.mobile.managers.ProgressNotifier;

public final class ListenerRegistrarImpl implements ListenerRegistrar {

    private final ProgressNotifier manager;

    public ListenerRegistrarImpl(ProgressNotifier manager) {
        this.manager = manager;
    }

    @Override
    public void register(ProgressNotifier.NotificationActions actions, int flags) {
        // Actions and flags are forwarded unchanged; the meaning of the flags is left to the
        // manager.
        this.manager.initCipher(actions, flags);
    }

}
