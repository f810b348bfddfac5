package com.ixlalor.mobile.util;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;

/**
 * Bridges a callback-style API call to a coroutine continuation. Success resumes with the result
 * and failure resumes with the throwable.
 */
public final class ContinuationCallback implements b.e.b.c.d.g_2.a_2 {
    final kotlinx.coroutines.h_2 continuation;

    public ContinuationCallback(kotlinx.coroutines.h_2 continuation) {
        this.continuation = continuation;
    }

    @Override
    public void a(b.e.b.c.d.g_2 apiCall) {
    }

    @Override
    public void a(b.e.b.c.d.g_2 apiCall, Throwable throwable) {
        Continuation continuation = this.continuation;
        Result.Companion companion = Result.Companion;
        // Wraps the throwable as a failed Result, so the suspended caller sees it thrown at its
        // resume point.
        continuation.resumeWith(Result.b(ResultKt.createFailure(throwable)));
    }

    @Override
    public void a(b.e.b.c.d.g_2 apiCall, Object result) {
        Continuation continuation = this.continuation;
        Result.Companion companion = Result.Companion;
        // The result is passed through unchanged as a successful Result.
        continuation.resumeWith(Result.b(result));
    }
}
