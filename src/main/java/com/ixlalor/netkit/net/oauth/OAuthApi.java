/*
 * Declares the Retrofit endpoints for OAuth code exchange, token refresh and revocation, plus a
 * builder that assembles them into a working client. The builder takes a base URL, client id and
 * secret, an optional OkHttpClient and extra interceptors. It derives an auth/ base path and
 * layers a credential interceptor and the extras onto a copy of the client. It wires responses
 * through a Gson converter and a call adapter given an OAuthErrorParser. TokenRefreshAuthenticator
 * calls refreshToken through an instance built this way.
 */
package com.ixlalor.netkit.net.oauth;

import static app.common.net.Checks.checkNotNull;

import app.http.intercept.CredentialInterceptor;
import app.net.call.ApiCall;
import app.net.call.RestCallAdapterFactory;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.Header;
import retrofit2.http.POST;

import retrofit2.Retrofit;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public interface OAuthApi
{
    /**
     * Posts a form-encoded authorization-code grant; grantType is sent as given, so the caller
     * supplies its value.
     */
    @retrofit2.http.FormUrlEncoded
    @POST("oauth/token")
    ApiCall<OAuthToken> exchangeCode(@Field("grant_type") String grantType,
                                     @Field("code") String tempAccessToken,
                                     @Field("redirect_uri") String redirectUri);

    /**
     * Same token endpoint as exchangeCode; TokenRefreshAuthenticator passes refresh_token as the
     * grant type.
     */
    @retrofit2.http.FormUrlEncoded
    @POST("oauth/token")
    ApiCall<OAuthToken> refreshToken(@Field("grant_type") String grantType,
                                     @Field("refresh_token") String refreshToken);

    /**
     * The caller supplies the complete Authorization header value for the token being revoked.
     */
    @DELETE("api/tokens")
    ApiCall<Void> revokeToken(@Header("Authorization") String authorization);

    final class OAuthApiBuilder
    {

        private OkHttpClient httpClient;
        private String baseUrl;
        private String clientId;
        private String clientSecret;
        /**
         * Extra interceptors accumulate across addInterceptors calls and run after the credential
         * interceptor, in the order added.
         */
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

        public OAuthApiBuilder addInterceptors(Collection<? extends Interceptor> interceptors)
        {
            this.interceptors.addAll(interceptors);
            return this;
        }

        public OAuthApi build()
        {

            // baseUrl, clientId and clientSecret are required; the HTTP client is optional.
            checkNotNull(this.baseUrl, "baseUrl == null");
            checkNotNull(clientId, "clientId == null");
            checkNotNull(clientSecret, "clientSecret == null");


            // An unparseable baseUrl makes parse return null, which the next check rejects.
            HttpUrl httpBase = HttpUrl.parse(baseUrl);
            checkNotNull(httpBase, "can't parse baseUrl");
            HttpUrl.Builder builder = httpBase.newBuilder();
            // Appends auth/ to the base path: a base path of /v1/ becomes /v1/auth/, so
            // oauth/token resolves to /v1/auth/oauth/token; the trailing slash keeps the result
            // valid as a Retrofit base URL.
            builder.addPathSegments("auth/");
            httpBase = builder.build();
            OkHttpClient client;
            if (this.httpClient == null)
            {
                client = new OkHttpClient();
            } else
            {
                client = this.httpClient;
            }
            // newBuilder derives a new client, so the interceptors added below do not alter a
            // caller-supplied OkHttpClient.
            OkHttpClient.Builder networkClientBuilder = client.newBuilder();

            networkClientBuilder .addInterceptor(CredentialInterceptor.fromCredentials(clientId, clientSecret));
            for (Interceptor interceptor: interceptors)
            {
                networkClientBuilder.addInterceptor(interceptor);
            }

            OAuthErrorParser errorParser = new OAuthErrorParser();

            Retrofit.Builder restClientBuilder = new Retrofit.Builder();
            restClientBuilder.client(networkClientBuilder.build());
            restClientBuilder.baseUrl(httpBase);
            restClientBuilder.addCallAdapterFactory(RestCallAdapterFactory.create(errorParser));
            restClientBuilder.addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create());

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
