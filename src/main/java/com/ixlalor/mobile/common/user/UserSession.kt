/*
 * Per-user session state: the credentials, the REST client built for them, the loaded user and a
 * validity flag. It also holds late-bound managers that can only be assigned from within this
 * module after construction. Equality and hashing use only the four constructor properties, so the
 * attached managers never affect comparisons.
 */
package com.ixlalor.mobile.common.user

import app.pelteto.api.PelteToApi
import app.kit.core.crypto.keys.KeyGuard
import app.prefs.KeyValueStore
import app.pdf.viewer.res.AnnotationRepository
import com.ixlalor.mobile.managers.ProgressNotifier
import com.ixlalor.mobile.managers.SettingsManager
import com.ixlalor.mobile.managers.SyncManager
import com.ixlalor.mobile.notifications.NotificationBadge
import com.ixlalor.pelteto.entities.User

class UserSession(
    val userCredentials: UserCredentials,
    val restClient: PelteToApi,
    var user: User? = null,
    var isValid: Boolean = false
) {

    /**
     * Each lateinit below can be set only inside this module. Reading one before it is assigned
     * throws UninitializedPropertyAccessException.
     */
    lateinit var managersContainer: ManagersContainer
        internal set
    lateinit var securityCodeManager: SettingsManager
        internal set
    lateinit var securityFingerprintManager: ProgressNotifier
        internal set
    lateinit var keyGuard: KeyGuard
        internal set
    lateinit var keyValueStorage: KeyValueStore
        internal set
    lateinit var pdfKit: AnnotationRepository
        internal set
    lateinit var pushNotificationManager: NotificationBadge
        internal set
    lateinit var fcmClientInstanceManager: SyncManager
        internal set

    override fun equals(another: Any?): Boolean {
        if (this === another) {
            return true
        }
        return another is UserSession
            && userCredentials == another.userCredentials
            && restClient == another.restClient
            && user == another.user
            && isValid == another.isValid
    }

    /**
     * Mirrors equals with the usual 31 multiplier; a null user adds 0, and isValid adds 1 or 0.
     * Because user and isValid are vars, the hash changes whenever either is reassigned.
     */
    override fun hashCode(): Int {
        var result = userCredentials.hashCode()
        result = 31 * result + restClient.hashCode()
        result = 31 * result + (user?.hashCode() ?: 0)
        result = 31 * result + (if (isValid) 1 else 0)
        return result
    }

    override fun toString(): String = "UserSession(userCredentials=$userCredentials, restClient=$restClient, user=$user, isValid=$isValid)"
}
