package com.ixlalor.mobile.usecases.unlock

/**
 * Action to ensure that the device is unlocked / unpaused.
 */
interface UnlockAction {

    /**
     * Suspending call, completes with Unit.
     */
    suspend fun ensureUnlocked()
}
