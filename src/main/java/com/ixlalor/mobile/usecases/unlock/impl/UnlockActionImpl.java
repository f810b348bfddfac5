/*
 * Drives SyncManager from a Kotlin suspend call, returning either the manager's suspending result
 * or Unit when nothing needs doing.
 */
package com.ixlalor.mobile.usecases.unlock.impl;

import com.ixlalor.mobile.usecases.unlock.UnlockAction;
import com.ixlalor.mobile.managers.SyncManager;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Implementation of a lock action.
 */
public final class UnlockActionImpl implements UnlockAction {

    private final SyncManager manager;

    public UnlockActionImpl(SyncManager manager) {
        this.manager = manager;
    }

    @Override
    public Object ensureUnlocked(Continuation<? super Unit> continuation) {
        // Not syncing leads to stopSync; syncing but not paused leads to resetSync; syncing and
        // paused returns Unit at once without touching the manager.
        if (!manager.isSyncing()) {
            return manager.stopSync(continuation);
        }
        // Sync is not paused, reset it.
        if (!manager.isPaused()) {
            return manager.resetSync(continuation);
        }
        return Unit.INSTANCE;
    }
}
