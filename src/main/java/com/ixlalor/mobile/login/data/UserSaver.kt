package com.ixlalor.mobile.login.data

import app.net.call.CanceledException
import app.pdf.rest.error.RestException

import com.ixlalor.mobile.common.user.UserSession

import java.io.IOException

interface UserSaver {

    /**
     * Suspending save: the continuation carries the result; cancel, REST and I/O errors are
     * thrown.
     */
    @Throws(CanceledException::class, RestException::class, IOException::class)
    suspend fun saveUser(userSession: UserSession, migrateSubType: Boolean)

}
