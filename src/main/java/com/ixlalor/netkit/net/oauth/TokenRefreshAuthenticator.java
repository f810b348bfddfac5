/*
 * OkHttp authenticator that, when a request is challenged, refreshes the OAuth token through
 * OAuthApi, stores the new token and retries the request with a fresh Bearer header. It gives up
 * on the fourth response in a chain. When the server rejects the refresh token itself, it clears
 * the store and tells the SessionExpiryListener.
 */
package com.ixlalor.netkit.net.oauth;

import okhttp3.Authenticator;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Route;

import java.io.IOException;

public final class TokenRefreshAuthenticator implements Authenticator
{
    private final OAuthApi oauthApi;
    private final TokenStore tokenStore;
    private final SessionExpiryListener sessionListener;

    private TokenRefreshAuthenticator(OAuthApi oauthApi, TokenStore tokenStore, SessionExpiryListener sessionListener)
    {
        this.oauthApi = oauthApi;
        this.tokenStore = tokenStore;
        this.sessionListener = sessionListener;
    }

    public static TokenRefreshAuthenticator create(OAuthApi oauthApi, TokenStore tokenStore, SessionExpiryListener sessionListener)
    {
        return new TokenRefreshAuthenticator(oauthApi, tokenStore, sessionListener);
    }

    /**
     * synchronized makes concurrent challenges refresh one at a time through the same store.
     */
    @Override
    public synchronized Request authenticate(Route route, Response response) throws IOException
    {
        // Example: the first challenge has no prior response and counts 1; after three retries the
        // fourth challenge counts 4, and returning null hands that response back to the caller.
        if (countResponses(response) > 3)
        {
            return null;
        }

        final OAuthToken oauthToken = tokenStore.getToken();
        if (oauthToken == null)
        {
            throw new IOException("oauthToken == null");
        }

        final OAuthToken refreshedToken;
        try {
            refreshedToken = oauthApi.refreshToken("refresh_token", oauthToken.refreshToken).execute();
        }
        catch (Exception e)
        {
            if (e instanceof OAuthException)
            {
                final OAuthException oAuthException = (OAuthException) e;
                // Only an invalid token or grant ends the session; other refresh failures keep the
                // stored token and just fail this call.
                if (oAuthException.error == OAuthException.Error.INVALID_TOKEN || oAuthException.error == OAuthException.Error.INVALID_GRANT)
                {
                    tokenStore.setToken(null);
                    sessionListener.onSessionExpired();
                }
            }

            throw new IOException(e);
        }


        tokenStore.setToken(refreshedToken);

        final Request.Builder requestBuilder = response.request().newBuilder();
        final String bearer = String.format("Bearer %s", tokenStore.getToken().accessToken);
        requestBuilder.header("Authorization", bearer);
        return requestBuilder.build();
    }

    /**
     * Counts this response plus each one reached through priorResponse(). Returns 1 when priorResponse() is null.
     */
    private static int countResponses(Response response)
    {
        int result = 1;
        while ((response = response.priorResponse()) != null) result++;
        return result;
    }
}
