/*
 * Carries a parsed OAuth error response: a typed error code and its optional description.
 * OAuthErrorParser builds it from JSON, and TokenRefreshAuthenticator inspects the code to decide
 * whether a failed refresh ends the session.
 */
package com.ixlalor.netkit.net.oauth;

import app.pdf.rest.error.RestException;

import com.google.gson.TypeAdapter;
import com.google.gson.JsonParseException;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public class OAuthException extends RestException
{
    public final Error error;
    public final String errorDescription;

    public OAuthException(Error error, String errorDescription)
    {
        this.error = error;
        this.errorDescription = errorDescription;
    }

    /**
     * Known OAuth error codes; JSON values map to them only through TYPE_ADAPTER, never by
     * constant name.
     */
    public enum Error
    {
        INVALID_REQUEST,
        INVALID_CLIENT,
        INVALID_GRANT,
        UNAUTHORIZED_CLIENT,
        UNSUPPORTED_GRANT_TYPE,
        INVALID_TOKEN,
        INVALID_SCOPE,
        INSUFFICIENT_SCOPE;

        final static TypeAdapter<Error> TYPE_ADAPTER = new TypeAdapter<Error>()
        {
            @Override
            public void write(JsonWriter out, Error value) throws IOException
            {
                // The adapter only deserializes; writing an Error to JSON always throws.
                throw new UnsupportedOperationException("Can't happen");
            }

            @Override
            public Error read(JsonReader in) throws IOException
            {
                final JsonToken token = in.peek();
                // A number, null or object in the error field is rejected rather than mapped to a
                // default.
                if (token != JsonToken.STRING)
                {
                    throw new JsonParseException("Invalid OAuth error");
                }
                final String s = in.nextString();

                switch (s) {
                    case "invalid_request":
                        return INVALID_REQUEST;
                    case "invalid_client":
                        return INVALID_CLIENT;
                    case "invalid_grant":
                        return INVALID_GRANT;
                    case "unauthorized_client":
                        return UNAUTHORIZED_CLIENT;
                    case "unsupported_grant_type":
                        return UNSUPPORTED_GRANT_TYPE;
                    case "invalid_scope":
                        return INVALID_SCOPE;
                    case "invalid_token":
                        return INVALID_TOKEN;
                    case "insufficient_scope":
                        return INSUFFICIENT_SCOPE;
                    // This service-specific code has no constant of its own and is treated as
                    // UNAUTHORIZED_CLIENT.
                    case "mobile_security_option_enable":
                        return UNAUTHORIZED_CLIENT;
                    // Unlisted codes throw, so this adapter never yields a null error;
                    // OAuthErrorParser then falls back to a plain RestException.
                    default: throw new JsonParseException("Unexpected OAuth error: "+ s);
                }
            }
        };
    }
}
