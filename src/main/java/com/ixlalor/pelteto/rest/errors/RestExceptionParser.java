package com.ixlalor.pelteto.rest.errors;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import app.pdf.rest.error.RestErrorConverter;
import app.pdf.rest.error.RestException;

import j.r;

public class RestExceptionParser implements RestErrorConverter {

    /**
     * Built once at class load and shared by every call.
     */
    private static final Gson gson;
    static {
        final GsonBuilder builder = new GsonBuilder();
        builder.a(RestError.class, new PeltetoRestExceptionDeserializer());
        gson = builder.create();
    }

    @Override
    public RestException toRestException(r<?> response) {
        try {
            if (response.c().o().c().u() == 0) {
                return RestException.UNKNOWN;
            }
            return gson.fromJson(response.c().b(), RestError.class);
        } catch (Exception e) {
            return RestException.UNKNOWN;

        }
    }

}
