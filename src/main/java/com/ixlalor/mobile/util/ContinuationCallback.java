/*
 * Bridges an ApiCall callback to a suspended coroutine. A response resumes the continuation with
 * the response object as its value. A failure resumes it with the throwable, which the suspended
 * caller then sees as a thrown exception.
 */
package com.ixlalor.mobile.util;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;

public final class ContinuationCallback implements app.net.call.ApiCall.ApiCallback {
    final kotlinx.coroutines.CancellableContinuation continuation;

    public ContinuationCallback(kotlinx.coroutines.CancellableContinuation continuation) {
        this.continuation = continuation;
    }

    @Override
    public void onCancel(app.net.call.ApiCall apiCall) {
    }

    @Override
    public void onFailure(app.net.call.ApiCall apiCall, Throwable throwable) {
        Continuation continuation = this.continuation;
        Result.Companion companion = Result.Companion;
        // createFailure wraps the throwable so that resumeWith treats it as a failed Result rather
        // than a value.
        continuation.resumeWith(ResultKt.createFailure(throwable));
    }

    @Override
    public void onResponse(app.net.call.ApiCall apiCall, Object result) {
        Continuation continuation = this.continuation;
        Result.Companion companion = Result.Companion;
        continuation.resumeWith(result);
    }
}
