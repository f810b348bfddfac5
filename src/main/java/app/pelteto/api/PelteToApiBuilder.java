/*
 * Builds the PelteToApi client. A process-wide OkHttpClient with 20-second timeouts and a shared
 * cookie jar is made once in the static block, and each createClient call derives its own OkHttp
 * clients and Retrofit services from it. The setters store the base URL, language, user agent,
 * debug flag and an optional RequestPolicy, and createClient reads them, so they must be set
 * before it runs. A missing base URL, language or user agent fails through Preconditions. The
 * clients are layered: a headers client, then a client-id client used for uploads and OAuth, then
 * an authorized client with token refresh and a bearer token, used by the API, password and push
 * services.
 */
package app.pelteto.api;

import app.http.intercept.RequestPolicy;
import app.net.call.DownloadCallAdapterFactory;
import app.net.call.RestCallAdapterFactory;
import app.pdf.rest.error.RestErrorConverter;
import app.net.headers.HeadersInterceptor;
import app.net.api.PasswordApi;
import app.net.api.PushApi;
import app.net.api.ServiceMarker;
import app.net.api.PelteToService;
import app.util.Preconditions;

import com.google.gson.GsonBuilder;
import com.ixlalor.netkit.net.oauth.BearerTokenInterceptor;
import com.ixlalor.netkit.net.oauth.ClientIdInterceptor;
import com.ixlalor.netkit.net.oauth.OAuthApi;
import com.ixlalor.netkit.net.oauth.SessionExpiryListener;
import com.ixlalor.netkit.net.oauth.TokenRefreshAuthenticator;
import com.ixlalor.netkit.net.oauth.TokenStore;
import com.ixlalor.pelteto.rest.errors.RestExceptionParser;
import com.ixlalor.pelteto.serializers.json.adapters.EnumWithUnknownTypeAdapterFactory;
import com.ixlalor.pelteto.serializers.json.adapters.ISO8601DateAdapter;
import com.ixlalor.pelteto.serializers.json.adapters.InstantAdapter;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.JavaNetCookieJar;
import okhttp3.OkHttpClient;

import org.threeten.bp.Instant;

import retrofit2.Retrofit;

import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

public final class PelteToApiBuilder {

    /**
     * When true, createClient adds an HTTP logging interceptor at HEADERS level to each client it
     * builds.
     */
    private boolean debug;
    private String language;
    private String userAgent;
    private String baseUrl;

    /**
     * Optional. When null, the authorized client gets no policy interceptor.
     */
    private RequestPolicy authenticator = null;
    private static final RestErrorConverter errorConverter = new RestExceptionParser();
    private static final RestCallAdapterFactory errorAdapterFactory = RestCallAdapterFactory.create(errorConverter);
    private static final DownloadCallAdapterFactory callAdapterFactory = DownloadCallAdapterFactory.create(errorConverter);
    /**
     * Assigned in the static block, and shared by every client this class builds.
     */
    private static final retrofit2.converter.gson.GsonConverterFactory gsonConverter;
    private static final CookieManager cookieManager = new CookieManager();
    /**
     * Base client for every derived client. newBuilder copies share its connection pool and
     * dispatcher.
     */
    private static final OkHttpClient httpClient;

    static {
        // The factory adapter covers every enum type, and the other two adapters handle
        // java.util.Date and threeten Instant fields in JSON bodies.
        final GsonBuilder gson = new GsonBuilder();
        gson.registerTypeAdapterFactory(new EnumWithUnknownTypeAdapterFactory());
        gson.registerTypeAdapter(Date.class, new ISO8601DateAdapter());
        gson.registerTypeAdapter(Instant.class, new InstantAdapter());
        gsonConverter = retrofit2.converter.gson.GsonConverterFactory.create(gson.create());

        // With ACCEPT_ALL on the static manager, any cookie a server sets is kept and shared by
        // all clients in the process. The same manager is also handed to each PelteToClient.
        cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ALL);
        final OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Read, write and connect each time out after 20 seconds. Derived clients inherit these
        // values.
        builder.readTimeout(20L, TimeUnit.SECONDS);
        builder.writeTimeout(20L, TimeUnit.SECONDS);
        builder.connectTimeout(20L, TimeUnit.SECONDS);
        builder.cookieJar(new JavaNetCookieJar(cookieManager));
        httpClient = builder.build();
    }

    public PelteToApiBuilder setBaseUrl(final String baseUrl) {
        this.baseUrl = baseUrl;
        return this;
    }

    public PelteToApiBuilder setDebug(final boolean debug) {
        this.debug = debug;
        return this;
    }

    private HttpUrl getApiUrl() {return buildUrl("pfv2/api/");}

    private HttpUrl getPushUrl() {return buildUrl("push-notif/api/");}

    public PelteToApiBuilder setLanguage(final String language) {
        this.language = language;
        return this;
    }

    public PelteToApiBuilder setUserAgent(final String userAgent) {
        this.userAgent = userAgent;
        return this;
    }

    private HttpUrl getAuthUrl() {return buildUrl("auth/api/");}

    public PelteToApiBuilder setAuthenticator(final RequestPolicy authenticator) {
        this.authenticator = authenticator;
        return this;
    }

    /**
     * buildClient throws first if language or userAgent is null, and getApiUrl then throws if
     * baseUrl is null, before any Retrofit service is built.
     */
    public PelteToApi createClient(final String clientId, final String clientSecret, final TokenStore store, final SessionExpiryListener listener) {
        final List<Interceptor> interceptors = buildInterceptors();
        final OkHttpClient client = buildClient();

        final HttpUrl apiUrl = getApiUrl();
        final OkHttpClient.Builder builder = client.newBuilder();
        // The client id is added as an application interceptor, so every client derived below also
        // sends it.
        builder.addInterceptor(ClientIdInterceptor.create(clientId));
        final OkHttpClient clientIdClient = builder.build();
        // Uploads go through the client-id client plus the debug interceptors, without the refresh
        // authenticator or the bearer token interceptor.
        final ServiceMarker uploadService = createUploadService(clientIdClient, apiUrl, interceptors);

        final OAuthApi.OAuthApiBuilder apiBuilder = new OAuthApi.OAuthApiBuilder();
        apiBuilder.setHttpClient(clientIdClient);
        // OAuth receives the raw base URL string, not one of the URLs with a path appended.
        apiBuilder.setBaseUrl(baseUrl);
        apiBuilder.setClientId(clientId);
        apiBuilder.setClientSecret(clientSecret);
        apiBuilder.addInterceptors(interceptors);
        final OAuthApi oauth = apiBuilder.build();

        // Client used by the services: adds the optional policy, token refresh and bearer token
        final OkHttpClient.Builder authorizedBuilder = clientIdClient.newBuilder();
        final RequestPolicy authenticator = this.authenticator;
        if (authenticator != null) {
            authorizedBuilder.addInterceptor(RequestPolicy.PolicyInterceptor.wrap(authenticator));
        }
        // OkHttp calls its authenticator when a response is 401, and this one uses the OAuth API
        // and token store to refresh the session, notifying the listener.
        authorizedBuilder.authenticator(TokenRefreshAuthenticator.create(oauth, store, listener));
        // As a network interceptor it runs for every network request, including a request retried
        // after the authenticator answers a 401.
        authorizedBuilder.addNetworkInterceptor(BearerTokenInterceptor.create(store));
        // The logging interceptor is added after the header and bearer interceptors, so it sees
        // the request those interceptors have already changed.
        addInterceptors(authorizedBuilder, interceptors);
        final OkHttpClient authorizedClient = authorizedBuilder.build();

        final Retrofit.Builder apiBuilder2 = new Retrofit.Builder();
        apiBuilder2.baseUrl(apiUrl);
        apiBuilder2.client(authorizedClient);
        // Retrofit tries call adapter factories in the order they were added, so the REST adapter
        // gets the first chance at each method's return type before the download adapter.
        apiBuilder2.addCallAdapterFactory(errorAdapterFactory);
        apiBuilder2.addCallAdapterFactory(callAdapterFactory);
        apiBuilder2.addConverterFactory(gsonConverter);
        final PelteToService api = apiBuilder2.build().create(PelteToService.class);

        final Retrofit.Builder authBuilder = new Retrofit.Builder();
        authBuilder.baseUrl(getAuthUrl());
        authBuilder.client(authorizedClient);
        authBuilder.addCallAdapterFactory(errorAdapterFactory);
        // No converter factory is added here, so this service relies on the converters built into
        // Retrofit, such as those for ResponseBody and Void.
        final PasswordApi auth = authBuilder.build().create(PasswordApi.class);

        final Retrofit.Builder pushBuilder = new Retrofit.Builder();
        pushBuilder.baseUrl(getPushUrl());
        pushBuilder.client(authorizedClient);
        pushBuilder.addCallAdapterFactory(errorAdapterFactory);
        pushBuilder.addConverterFactory(gsonConverter);
        final PushApi push = pushBuilder.build().create(PushApi.class);

        // The same static cookie manager goes to every client, so cookies set through one client
        // are visible to the others.
        return new PelteToClient(cookieManager, authorizedClient, api, oauth, uploadService, auth, push);
    }

    /**
     * Returns an immutable list: one logging interceptor when debug is on, otherwise an empty
     * list. The same list is used for uploads, OAuth and the authorized client.
     */
    private List<Interceptor> buildInterceptors() {
        if (debug) {
            final okhttp3.logging.HttpLoggingInterceptor interceptor = new okhttp3.logging.HttpLoggingInterceptor();
            interceptor.setLevel(okhttp3.logging.HttpLoggingInterceptor.Level.HEADERS);
            return Collections.singletonList(interceptor);
        } else {
            return Collections.emptyList();
        }
    }

    /**
     * Works on a copy, so the shared static client gets no headers interceptor of its own.
     */
    private OkHttpClient buildClient() {
        Preconditions.requireNonNull(language, "language == null");
        Preconditions.requireNonNull(userAgent, "userAgent == null");

        OkHttpClient.Builder builder = httpClient.newBuilder();
        builder.addNetworkInterceptor(HeadersInterceptor.create(language, userAgent));
        return builder.build();
    }

    /**
     * HttpUrl.get throws IllegalArgumentException if baseUrl does not parse. Appending a path
     * ending in a slash gives the trailing slash Retrofit requires of a base URL, so a base path
     * of / with pfv2/api/ becomes /pfv2/api/.
     */
    private HttpUrl buildUrl(final String p) {
        Preconditions.requireNonNull(baseUrl, "baseUrl == null");

        final HttpUrl.Builder builder = HttpUrl.get(baseUrl).newBuilder();
        builder.addPathSegments(p);
        return builder.build();
    }

    /**
     * Adds the interceptors as network interceptors in list order, and returns the same builder.
     */
    private static OkHttpClient.Builder addInterceptors(
            OkHttpClient.Builder builder, List<? extends Interceptor> interceptors) {
        for (Interceptor interceptor : interceptors) {
            builder.addNetworkInterceptor(interceptor);
        }
        return builder;
    }

    /**
     * The upload service has the API base URL and the same adapters and Gson converter as the main
     * service, but it runs on the client-id client instead of the authorized one.
     */
    private ServiceMarker createUploadService(OkHttpClient client, HttpUrl baseUrl,
                                              List<Interceptor> interceptors) {
        final OkHttpClient.Builder builder = client.newBuilder();
        addInterceptors(builder, interceptors);

        final Retrofit.Builder uploadBuilder = new Retrofit.Builder();
        uploadBuilder.baseUrl(baseUrl);
        uploadBuilder.client(builder.build());
        uploadBuilder.addCallAdapterFactory(errorAdapterFactory);
        uploadBuilder.addConverterFactory(gsonConverter);
        return uploadBuilder.build().create(ServiceMarker.class);
    }
}
