package com.ixlalor.mobile.managers;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Methods taking a Continuation are Kotlin suspend functions, so their Object result may be a
 * suspension marker.
 */
public interface SyncManager {

    void setCurrentUser(String user);

    boolean isSyncing();

    boolean isPaused();

    Object stopSync(Continuation<? super Unit> continuation);

    Object resetSync(Continuation<? super Unit> continuation);

    Object clearCache(Continuation<? super Unit> continuation);

    Object syncNow(Continuation<? super Unit> continuation);

}
