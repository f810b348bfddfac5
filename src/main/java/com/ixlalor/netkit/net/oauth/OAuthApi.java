package com.ixlalor.netkit.net.oauth;

import static app.common.net.Checks.checkNotNull;

import app.http.intercept.CredentialInterceptor;
import app.net.call.ApiCall;
import app.net.call.RestCallAdapterFactory;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import j.z.b_2;
import j.z.c_2;
import j.z.i_2;
import j.z.m;

import retrofit2.Retrofit;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Retrofit interface for the OAuth endpoints. Obtain instances through OAuthApiBuilder.
 */
public interface OAuthApi
{
    @j.z.e_2
    @m("oauth/token")
    ApiCall<OAuthToken> exchangeCode(@c_2("grant_type") String grantType,
                                     @c_2("code") String tempAccessToken,
                                     @c_2("redirect_uri") String redirectUri);

    /**
     * TokenRefreshAuthenticator calls this with grantType "refresh_token".
     */
    @j.z.e_2
    @m("oauth/token")
    ApiCall<OAuthToken> refreshToken(@c_2("grant_type") String grantType,
                                     @c_2("refresh_token") String refreshToken);

    @b_2("api/tokens")
    ApiCall<Void> revokeToken(@i_2("Authorization") String authorization);

    /**
     * Mutable, with unsynchronized fields. Each build() call yields a new Retrofit client from the
     * current settings.
     */
    final class OAuthApiBuilder
    {

        private OkHttpClient httpClient;
        private String baseUrl;
        private String clientId;
        private String clientSecret;
        private List<Interceptor> interceptors = new ArrayList<>();

        public OAuthApiBuilder setHttpClient(OkHttpClient httpClient)
        {
            this.httpClient = httpClient;
            return this;
        }

        public OAuthApiBuilder setClientId(String clientId)
        {
            this.clientId = clientId;
            return this;
        }

        public OAuthApiBuilder setClientSecret(String clientSecret)
        {
            this.clientSecret = clientSecret;
            return this;
        }

        public OAuthApiBuilder setBaseUrl(String baseUrl)
        {
            this.baseUrl = baseUrl;
            return this;
        }

        /**
         * Appends, so repeated calls accumulate. A null collection throws.
         */
        public OAuthApiBuilder addInterceptors(Collection<? extends Interceptor> interceptors)
        {
            this.interceptors.addAll(interceptors);
            return this;
        }

        public OAuthApi build()
        {

            // These three must be set before build. The http client is optional.
            checkNotNull(this.baseUrl, "baseUrl == null");
            checkNotNull(clientId, "clientId == null");
            checkNotNull(clientSecret, "clientSecret == null");


            HttpUrl httpBase = HttpUrl.e(baseUrl);
            checkNotNull(httpBase, "can't parse baseUrl");
            // Retrofit requires the path of the final base URL to end in '/'.
            HttpUrl.Builder builder = httpBase.newBuilder();
            builder.a("auth/");
            httpBase = builder.build();
            OkHttpClient client;
            // Without a client a default OkHttpClient is created. newBuilder below leaves a
            // supplied client unchanged.
            if (this.httpClient == null)
            {
                client = new OkHttpClient();
            } else
            {
                client = this.httpClient;
            }
            OkHttpClient.Builder networkClientBuilder = client.newBuilder();

            // The credential interceptor is passed first, then the extra interceptors in the order
            // they were added.
            networkClientBuilder .a(CredentialInterceptor.fromCredentials(clientId, clientSecret));
            for (Interceptor interceptor: interceptors)
            {
                networkClientBuilder.a(interceptor);
            }

            // Failed responses go through OAuthErrorParser, which yields the OAuthException that
            // TokenRefreshAuthenticator tests for.
            OAuthErrorParser errorParser = new OAuthErrorParser();

            Retrofit.Builder restClientBuilder = new Retrofit.Builder();
            restClientBuilder.client(networkClientBuilder.build());
            restClientBuilder.baseUrl(httpBase);
            restClientBuilder.a(RestCallAdapterFactory.create(errorParser));
            restClientBuilder.a(j.y.a.a_2.a());

            return restClientBuilder.build().create(OAuthApi.class);
        }
    }

    boolean initialized = initialize();

    static boolean initialize()
    {
        new OAuthApi()
        {
            @Override
            public ApiCall<Void> revokeToken(String authorization)
            {
                return null;
            }

            @Override
            public ApiCall<OAuthToken> refreshToken(String grantType, String refreshToken)
            {
                return null;
            }

            @Override
            public ApiCall<OAuthToken> exchangeCode(String grantType, String tempAccessToken, String redirectUri)
            {
                return null;
            }
        };
        return true;
    }
}
