/*
 * Turns an error-response JSON body into a RestException. The deserializer reads the top-level
 * "code" as an ApiErrorCode. INVALID_FIELDS leads to parsing details.fields into FieldError
 * entries, and any other code becomes a plain RestError. A missing or wrongly typed part at any
 * step gives RestException.UNKNOWN.
 */
package com.ixlalor.pelteto.rest.errors;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import app.pdf.rest.error.RestException;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class PeltetoRestExceptionDeserializer implements JsonDeserializer<RestException> {

    @Override
    public RestException deserialize(final JsonElement json, final Type typeOfT, final JsonDeserializationContext context) throws JsonParseException {
        if (!json.isJsonObject()) {
            return RestException.UNKNOWN;
        }
        final JsonObject jsonObject = json.getAsJsonObject();

        if (!jsonObject.has("code")) {
            return RestException.UNKNOWN;
        }
        // Under Gson's default enum handling, a code string that maps to no constant comes back
        // null, which the next check catches.
        final ApiErrorCode apiErrorCode = context.deserialize(jsonObject.get("code"), ApiErrorCode.class);
        if (apiErrorCode == null) {
            return RestException.UNKNOWN;
        }

        switch (apiErrorCode) {
        case INVALID_FIELDS:
            return parseInvalidFields(jsonObject, context, apiErrorCode);
        default:
            return new RestError(apiErrorCode);
        }
    }

    /**
     * Needs the shape {"details":{"fields":[...]}}. Any level that is missing or has the wrong
     * JSON type gives UNKNOWN.
     */
    private RestException parseInvalidFields(final JsonObject jsonObject, final JsonDeserializationContext context, final ApiErrorCode apiErrorCode)
            throws JsonParseException {
        if (!jsonObject.has("details")) {
            return RestException.UNKNOWN;
        }
        final JsonElement details = jsonObject.get("details");

        if (!details.isJsonObject()) {
            return RestException.UNKNOWN;
        }

        final JsonObject detailsObject = details.getAsJsonObject();

        if (!detailsObject.has("fields")) {
            return RestException.UNKNOWN;
        }
        final JsonElement fieldsElement = detailsObject.get("fields");

        if (!fieldsElement.isJsonArray()) {
            return RestException.UNKNOWN;
        }

        final JsonArray fieldsArray = fieldsElement.getAsJsonArray();
        final List<FieldError> list = new ArrayList<FieldError>();

        // Entries that are not objects, or that lack "code" or "field", are skipped rather than
        // failing the whole list.
        for (final JsonElement element : fieldsArray) {
            if (!element.isJsonObject()) {
                continue;
            }
            final JsonObject fieldObject = element.getAsJsonObject();

            if (!fieldObject.has("code") || !fieldObject.has("field")) {
                continue;
            }

            // Unrecognised strings fall back to UNKNOWN. For example,
            // {"code":"D204","field":"nickname"} becomes FieldError(TOO_LONG, UNKNOWN).
            FieldErrorCode fieldCode = context.deserialize(fieldObject.get("code"), FieldErrorCode.class);
            if (fieldCode == null) {
                fieldCode = FieldErrorCode.UNKNOWN;
            }

            FieldError.FieldName field = context.deserialize(fieldObject.get("field"), FieldError.FieldName.class);
            if (field == null) {
                field = FieldError.FieldName.UNKNOWN;
            }

            list.add(new FieldError(fieldCode, field));
        }
        // If every entry was skipped, the result is UNKNOWN rather than an INVALID_FIELDS error
        // with no fields.
        if (list.isEmpty()) {
            return RestException.UNKNOWN;
        }

        return new InvalidFieldsError(apiErrorCode, Collections.unmodifiableList(list));
    }

}
