/*
 * Declares one parameterless action whose result is an RxJava Completable.
 */
package com.ixlalor.mobile.login;

import io.reactivex.Completable;

public interface CompletableAction {

    Completable execute();
}
