package com.ixlalor.mobile.login.data;

import app.net.call.CanceledException;
import app.pdf.rest.error.RestException;

import com.ixlalor.mobile.common.user.UserSession;

import java.io.IOException;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public interface UserSaver {

    /**
     * Suspending save: the continuation carries the result; cancel, REST and I/O errors are
     * thrown.
     */
    Object saveUser(UserSession userSession, boolean migrateSubType, Continuation<? super Unit> continuation) throws CanceledException, RestException, IOException;

}
