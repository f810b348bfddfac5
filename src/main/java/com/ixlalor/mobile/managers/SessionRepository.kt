/*
 * Declares StoredUserSession, which pairs credentials with a user and carries a mutable version
 * number.
 */
package com.ixlalor.mobile.managers

import com.ixlalor.mobile.common.user.UserCredentials
import com.ixlalor.pelteto.entities.User

interface SessionRepository {

    class StoredUserSession(
        val userCredentials: UserCredentials,
        val user: User,
        var version: Int? = null)

}
