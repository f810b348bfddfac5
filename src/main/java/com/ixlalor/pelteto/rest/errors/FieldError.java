/*
 * Holds one field-level validation failure from an error response: which input field was rejected
 * and why. The deserializer builds each one from an entry of the details.fields array and uses the
 * UNKNOWN constants when Gson cannot map a string.
 */
package com.ixlalor.pelteto.rest.errors;

import com.google.gson.annotations.SerializedName;

public final class FieldError {
    private final FieldErrorCode code;
    private final FieldName field;

    FieldError(final FieldErrorCode code, final FieldName field) {
        this.code = code;
        this.field = field;
    }

    public FieldErrorCode getCode() {
        return code;
    }

    public FieldName getField() {
        return field;
    }

    public enum FieldName {
        @SerializedName("password")
        PASSWORD,
        @SerializedName("oldPassword")
        OLD_PASSWORD,
        @SerializedName("phone")
        PHONE,
        @SerializedName("firstName")
        FIRST_NAME,
        @SerializedName("lastName")
        LAST_NAME,
        @SerializedName("email")
        EMAIL,
        @SerializedName("login")
        LOGIN,
        @SerializedName("company")
        COMPANY,
        @SerializedName("department")
        DEPARTMENT,
        @SerializedName("function")
        FUNCTION,
        @SerializedName("isFavorite")
        IS_FAVORITE,

        UNKNOWN // Used if unrecognized
    }
}
