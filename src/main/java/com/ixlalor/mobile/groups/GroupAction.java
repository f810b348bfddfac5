/*
 * Declares one parameterless action exposed as an RxJava Completable.
 */
package com.ixlalor.mobile.groups;

import io.reactivex.Completable;

public interface GroupAction {

    Completable execute();
}
