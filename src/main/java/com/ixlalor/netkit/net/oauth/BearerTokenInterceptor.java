/*
 * OkHttp interceptor that reads the current token from a TokenStore on each request and sends it
 * as a Bearer Authorization header.
 */
package com.ixlalor.netkit.net.oauth;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;

/** {@link Interceptor} that adds a Bearer token to the request */
public final class BearerTokenInterceptor implements Interceptor
{
    private final TokenStore tokenStore;

    private BearerTokenInterceptor(TokenStore tokenStore)
    {
        this.tokenStore = tokenStore;
    }

    /** Creates a new interceptor with the given token source. */
    public static BearerTokenInterceptor create(TokenStore tokenStore)
    {
        return new BearerTokenInterceptor(tokenStore);
    }

    @Override
    public Response intercept(Chain chain) throws IOException
    {
        final OAuthToken oauthToken = tokenStore.getToken();
        // With no stored token the call fails with an IOException rather than going out
        // unauthenticated.
        if (oauthToken == null)
        {
            throw new IOException("oauthToken == null");
        }

        final String bearer = String.format("Bearer %s", oauthToken.accessToken);
        final Request.Builder requestBuilder = chain.request().newBuilder();
        // header() replaces any Authorization value already on the request; for an accessToken of
        // abc the value sent is Bearer abc.
        requestBuilder.header("Authorization", bearer);
        return chain.proceed(requestBuilder.build());
    }
}
