/*
 * Turns an unsuccessful Retrofit response into a RestException, parsing a non-empty JSON error
 * body into an OAuthException.
 */
package com.ixlalor.netkit.net.oauth;

import app.pdf.rest.error.RestErrorConverter;
import app.pdf.rest.error.RestException;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import retrofit2.Response;

public class OAuthErrorParser implements RestErrorConverter
{
    private final static Gson gson;
    static {
        final GsonBuilder builder = new GsonBuilder();
        builder.registerTypeAdapter(OAuthException.Error.class, OAuthException.Error.TYPE_ADAPTER);
        // Snake-case naming maps the body's error and error_description keys onto the exception's
        // error and errorDescription fields, with error decoded by Error.TYPE_ADAPTER.
        builder.setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES);
        gson = builder.create();
    }

    @Override
    public RestException toRestException(Response<?> response)
    {
        try
        {
            if (response.errorBody().source().buffer().size() != 0)
            {
                return gson.fromJson(response.errorBody().charStream(), OAuthException.class);
            }
            return RestException.UNKNOWN;
        }
        catch (Throwable t)
        {
            // Any failure here, including an unknown error code rejected by the type adapter,
            // becomes a generic RestException wrapping the cause.
            return new RestException(t);
        }
    }
}
