/*
 * Checked exception that carries only an integer code, with no message or cause.
 */
package com.ixlalor.mobile.errors;

public final class ErrorCodeException extends Exception {

    private final int code;

    public ErrorCodeException(int code) {
        this.code = code;
    }

    public final int getCode() {
        return this.code;
    }
}
