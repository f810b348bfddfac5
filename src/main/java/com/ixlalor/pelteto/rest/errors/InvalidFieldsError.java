/*
 * A RestError that also carries per-field failures. The deserializer always passes a non-empty,
 * unmodifiable list.
 */
package com.ixlalor.pelteto.rest.errors;

import java.util.List;

public final class InvalidFieldsError extends RestError {

    private final List<FieldError> fieldErrors;

    InvalidFieldsError(final ApiErrorCode code, final List<FieldError> fieldErrors) {
        super(code);
        this.fieldErrors = fieldErrors;
    }

    public List<FieldError> getFieldErrors() {
        return fieldErrors;
    }

}
