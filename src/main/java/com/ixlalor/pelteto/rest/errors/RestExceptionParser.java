/*
 * Converts a Retrofit error response into a RestException. It parses the error body with a Gson
 * instance that routes RestError through the custom deserializer.
 */
package com.ixlalor.pelteto.rest.errors;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import app.pdf.rest.error.RestErrorConverter;
import app.pdf.rest.error.RestException;

import retrofit2.Response;

public class RestExceptionParser implements RestErrorConverter {

    private static final Gson gson;
    static {
        final GsonBuilder builder = new GsonBuilder();
        builder.registerTypeAdapter(RestError.class, new PeltetoRestExceptionDeserializer());
        gson = builder.create();
    }

    @Override
    public RestException toRestException(Response<?> response) {
        try {
            // When no bytes are buffered, the method returns UNKNOWN without parsing. A null error
            // body throws here, and the catch below returns UNKNOWN.
            if (response.errorBody().source().buffer().size() == 0) {
                return RestException.UNKNOWN;
            }
            return gson.fromJson(response.errorBody().charStream(), RestError.class);
        } catch (Exception e) {
            return RestException.UNKNOWN;

        }
    }

}
