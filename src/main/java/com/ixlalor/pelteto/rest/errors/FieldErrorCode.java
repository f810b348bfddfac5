/*
 * Maps the reason strings in a field error's "code" property to constants. The deserializer reads
 * them through Gson, so the annotated strings are the wire format, and any string that matches no
 * constant becomes UNKNOWN.
 */
package com.ixlalor.pelteto.rest.errors;

import com.google.gson.annotations.SerializedName;

public enum FieldErrorCode {
    /**
     * Matching compares whole strings, so leading zeros count: "2" maps to no constant, and only
     * "002" maps here.
     */
    @SerializedName("002")
    INCORRECT_NAME_POLICY,
    @SerializedName("004")
    NOT_ENOUGH_SPACE_LEFT,
    @SerializedName("006")
    NAME_ALREADY_EXISTS,
    @SerializedName("009")
    PERMISSION_DENIED,
    @SerializedName("D101")
    NOT_ENOUGH_DIGITS,
    @SerializedName("D102")
    NOT_ENOUGH_LETTERS,
    @SerializedName("D103")
    NOT_ENOUGH_LETTERS_LOWER,
    @SerializedName("D104")
    NOT_ENOUGH_LETTERS_UPPER,
    @SerializedName("D105")
    NOT_ENOUGH_SPECIAL_CHARS,
    @SerializedName("D106")
    FORBIDDEN_WORD,
    @SerializedName("D107")
    ALREADY_USED,
    @SerializedName("D108")
    OLD_PASSWORD_MISMATCH,
    @SerializedName("D109")
    CONTAINS_LOGIN,
    @SerializedName("D201")
    INVALID_VALUE,
    @SerializedName("D202")
    GENERATED_PASSWORD,
    @SerializedName("D203")
    EMPTY,
    @SerializedName("D204")
    TOO_LONG,
    @SerializedName("D205")
    OUT_OF_RANGE,
    @SerializedName("D206")
    TOO_SHORT,
    @SerializedName("D207")
    INACTIVE,
    @SerializedName("D208")
    INVALID_CHARACTERS,
    @SerializedName("D209")
    TOO_MANY_ELEMENTS,

    UNKNOWN
}
