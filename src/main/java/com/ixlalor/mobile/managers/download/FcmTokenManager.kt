/*
 * Keeps a Firebase Cloud Messaging token and two flags in a key-value store, and implements
 * SyncManager by mapping its calls onto token bookkeeping. setCurrentUser stores a token. stopSync
 * and clearCache fetch or delete the Firebase instance id and set the instance-created flag to
 * match. resetSync and syncNow send the stored token to the REST API, suspend until the call
 * finishes, and then record whether the token is on the server. isSyncing and isPaused report
 * those two flags, so a token must be stored before resetSync or syncNow is called.
 */
package com.ixlalor.mobile.managers.download

import app.prefs.KeyValueStore
import app.pelteto.api.PelteToApi
import app.net.call.ApiCall
import com.google.firebase.iid.FirebaseInstanceId
import com.ixlalor.mobile.managers.SyncManager
import com.ixlalor.mobile.util.ContinuationCallback
import kotlinx.coroutines.suspendCancellableCoroutine

class FcmTokenManager(
    private val preferences: KeyValueStore,
    private val restClient: PelteToApi
) : SyncManager {

    /**
     * Stores the Firebase Cloud Messaging token if it is not empty.
     */
    override fun setCurrentUser(fcmToken: String) {
        // An empty token is ignored, so any previously stored token stays in place.
        if (fcmToken.isNotEmpty()) {
            preferences.putString(FCM_TOKEN_KEY, fcmToken)
        }
    }

    override suspend fun stopSync() {
        val fcmInstanceId = FirebaseInstanceId.getInstance()
        fcmInstanceId.getId()
        // The flag is set only after getId returns, so an exception from it leaves the flag
        // unchanged.
        setFcmInstanceCreated(true)
    }

    override suspend fun clearCache() {
        FirebaseInstanceId.getInstance().deleteInstanceId()
        setFcmInstanceCreated(false)
    }

    override suspend fun resetSync() {
        val token = getToken()
        // If getToken returns null, this throws IllegalArgumentException before any request is
        // made.
        requireNotNull(token)

        val messageList = listOf("new_sharing_upload_activity")
        val call = restClient.shareItems("oma-v2", "GMT", messageList, token)
        // Suspends until the ContinuationCallback given to the enqueued call resumes the
        // continuation. If the coroutine is cancelled, the call is cancelled, and any error from
        // cancel is ignored.
        suspendCancellableCoroutine<Unit> { cont ->
            cont.invokeOnCancellation {
                try {
                    call.cancel()
                } catch (e: Throwable) { }
            }
            call.enqueue(ContinuationCallback(cont) as ApiCall.ApiCallback<Void>)
        }

        // Reached only when the coroutine resumes normally, so a failed or cancelled call leaves
        // the flag as it was.
        setTokenOnServer(true)
    }

    override suspend fun syncNow() {
        val token = getToken()
        requireNotNull(token)

        val call = restClient.removeSharing("oma-v2", "GMT", token)

        suspendCancellableCoroutine<Unit> { cont ->
            cont.invokeOnCancellation {
                try {
                    call.cancel()
                } catch (e: Throwable) { }
            }
            call.enqueue(ContinuationCallback(cont) as ApiCall.ApiCallback<Void>)
        }

        // Cleared only after the removal call resumes normally.
        setTokenOnServer(false)
    }

    override fun isSyncing(): Boolean {
        return preferences.getBoolean(FCM_INSTANCE_CREATED_KEY)
    }

    override fun isPaused(): Boolean {
        return preferences.getBoolean(TOKEN_ON_SERVER_KEY)
    }

    fun setFcmInstanceCreated(created: Boolean) {
        preferences.putBoolean(FCM_INSTANCE_CREATED_KEY, created)
    }

    fun setTokenOnServer(setOn: Boolean) {
        preferences.putBoolean(TOKEN_ON_SERVER_KEY, setOn)
    }

    fun getToken() = preferences.getString(FCM_TOKEN_KEY)

    companion object {
        private const val FCM_TOKEN_KEY = "getToken"
        private const val FCM_INSTANCE_CREATED_KEY = "isFcmInstanceCreated"
        private const val TOKEN_ON_SERVER_KEY = "isTokenOnServer"
    }
}
