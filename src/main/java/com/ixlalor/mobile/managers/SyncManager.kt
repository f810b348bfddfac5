package com.ixlalor.mobile.managers

/**
 * The suspend methods are seen from Java as taking a Continuation, so their Object result may be
 * a suspension marker.
 */
interface SyncManager {

    fun setCurrentUser(user: String)

    fun isSyncing(): Boolean

    fun isPaused(): Boolean

    suspend fun stopSync()

    suspend fun resetSync()

    suspend fun clearCache()

    suspend fun syncNow()

}
