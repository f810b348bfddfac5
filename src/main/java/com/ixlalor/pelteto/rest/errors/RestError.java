/*
 * Wraps an ApiErrorCode as a RestException whose message is the code's toString().
 */
package com.ixlalor.pelteto.rest.errors;

import app.pdf.rest.error.RestException;

public class RestError extends RestException {

    private final ApiErrorCode code;

    RestError(final ApiErrorCode code) {
        super(code.toString());
        this.code = code;
    }

    public ApiErrorCode getCode() {
        return code;
    }
}
