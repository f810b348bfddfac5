/*
 * Declares an operation delivering two strings and two flags through a Kotlin four-argument
 * callback.
 */
package app.connect.domain;

import kotlin.Unit;
import kotlin.jvm.functions.Function4;

public interface StatusObserver {
    void observe(Function4<? super String, ? super String, ? super Boolean, ? super Boolean, Unit> onFinished);
}
