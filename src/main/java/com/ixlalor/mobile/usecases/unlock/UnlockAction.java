package com.ixlalor.mobile.usecases.unlock;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Action to ensure that the device is unlocked / unpaused.
 */
public interface UnlockAction {

    /**
     * Suspending call, completes with Unit.
     */
    Object ensureUnlocked(Continuation<? super Unit> continuation);
}
