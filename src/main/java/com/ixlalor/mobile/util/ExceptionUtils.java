/*
 * Converts any Throwable to an Exception. An Exception is returned as is, any other Throwable such
 * as an Error is wrapped as the cause, and null yields a new Exception with no cause.
 */
package com.ixlalor.mobile.util;

public final class ExceptionUtils {
    public static final Exception toException(Throwable $this$toException) {
        Exception exception = ($this$toException instanceof Exception) ? (Exception) $this$toException : null;
        if (exception != null) {
            return exception;
        }
        // instanceof is false for null, so a null argument skips this branch and reaches the bare
        // Exception.
        if ($this$toException instanceof Throwable) {
            return new Exception($this$toException);
        }
        return new Exception();
    }
}
