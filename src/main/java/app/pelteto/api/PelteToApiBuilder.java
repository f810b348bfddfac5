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

import g.a0;
import g.b0;
import g.c0;
import g.f0;

import i.c.a.e_2;

import j.s;

import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

public final class PelteToApiBuilder {

    private boolean debug;
    private String language;
    private String userAgent;
    private String baseUrl;

    private RequestPolicy authenticator = null;
    /**
     * These are static, so every client from every builder shares one error parser, one JSON
     * setup, one cookie store and one base HTTP client.
     */
    private static final RestErrorConverter errorConverter = new RestExceptionParser();
    private static final RestCallAdapterFactory errorAdapterFactory = RestCallAdapterFactory.create(errorConverter);
    private static final DownloadCallAdapterFactory callAdapterFactory = DownloadCallAdapterFactory.create(errorConverter);
    private static final j.y.a.a_2 gsonConverter;
    private static final CookieManager cookieManager = new CookieManager();
    private static final f0 httpClient;

    static {
        final GsonBuilder gson = new GsonBuilder();
        // Enum values not known to this code go through EnumWithUnknownTypeAdapterFactory.
        gson.registerTypeAdapterFactory(new EnumWithUnknownTypeAdapterFactory());
        gson.a(Date.class, new ISO8601DateAdapter());
        gson.a(e_2.class, new InstantAdapter());
        gsonConverter = j.y.a.a_2.a(gson.create());

        // With ACCEPT_ALL on the static manager, any cookie a server sets is kept and shared by
        // all clients in the process. The same manager is also handed to each PelteToClient.
        cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ALL);
        final f0.b_2 builder = new f0.b_2();
        builder.b(20L, TimeUnit.SECONDS);
        builder.c(20L, TimeUnit.SECONDS);
        builder.a(20L, TimeUnit.SECONDS);
        builder.a(new c0(cookieManager));
        httpClient = builder.a();
    }

    public PelteToApiBuilder setBaseUrl(final String baseUrl) {
        this.baseUrl = baseUrl;
        return this;
    }

    public PelteToApiBuilder setDebug(final boolean debug) {
        this.debug = debug;
        return this;
    }

    private a0 getApiUrl() {return buildUrl("pfv2/api/");}

    private a0 getPushUrl() {return buildUrl("push-notif/api/");}

    public PelteToApiBuilder setLanguage(final String language) {
        this.language = language;
        return this;
    }

    public PelteToApiBuilder setUserAgent(final String userAgent) {
        this.userAgent = userAgent;
        return this;
    }

    private a0 getAuthUrl() {return buildUrl("auth/api/");}

    public PelteToApiBuilder setAuthenticator(final RequestPolicy authenticator) {
        this.authenticator = authenticator;
        return this;
    }

    /**
     * Call this only after setBaseUrl, setLanguage and setUserAgent. The Preconditions checks in
     * buildClient and buildUrl guard against each of these being null.
     */
    public PelteToApi createClient(final String clientId, final String clientSecret, final TokenStore store, final SessionExpiryListener listener) {
        final List<b0> interceptors = buildInterceptors();
        final f0 client = buildClient();

        final a0 apiUrl = getApiUrl();
        final f0.b_2 builder = client.t();
        builder.a(ClientIdInterceptor.create(clientId));
        final f0 clientIdClient = builder.a();
        // Uploads go through the client-id client plus debug interceptors only. No request policy,
        // token refresh or bearer token is added for them.
        final ServiceMarker uploadService = createUploadService(clientIdClient, apiUrl, interceptors);

        final OAuthApi.OAuthApiBuilder apiBuilder = new OAuthApi.OAuthApiBuilder();
        // OAuth uses the client-id client, which is built before the refresh and bearer steps. Its
        // own token requests therefore never pass through the authenticator that calls it.
        apiBuilder.setHttpClient(clientIdClient);
        apiBuilder.setBaseUrl(baseUrl);
        apiBuilder.setClientId(clientId);
        apiBuilder.setClientSecret(clientSecret);
        apiBuilder.addInterceptors(interceptors);
        final OAuthApi oauth = apiBuilder.build();

        // Client used by the services: adds the optional policy, token refresh and bearer token
        final f0.b_2 authorizedBuilder = clientIdClient.t();
        // The authenticator is read once here, so a later setAuthenticator call does not change a
        // client already built.
        final RequestPolicy authenticator = this.authenticator;
        if (authenticator != null) {
            authorizedBuilder.a(RequestPolicy.PolicyInterceptor.wrap(authenticator));
        }
        authorizedBuilder.a(TokenRefreshAuthenticator.create(oauth, store, listener));
        authorizedBuilder.b(BearerTokenInterceptor.create(store));
        addInterceptors(authorizedBuilder, interceptors);
        final f0 authorizedClient = authorizedBuilder.a();

        final s.b_2 apiBuilder2 = new s.b_2();
        apiBuilder2.a(apiUrl);
        apiBuilder2.a(authorizedClient);
        apiBuilder2.a(errorAdapterFactory);
        apiBuilder2.a(callAdapterFactory);
        apiBuilder2.a(gsonConverter);
        final PelteToService api = apiBuilder2.a().a(PelteToService.class);

        // The password service gets no JSON converter and no download adapter, unlike the main and
        // push services.
        final s.b_2 authBuilder = new s.b_2();
        authBuilder.a(getAuthUrl());
        authBuilder.a(authorizedClient);
        authBuilder.a(errorAdapterFactory);
        final PasswordApi auth = authBuilder.a().a(PasswordApi.class);

        final s.b_2 pushBuilder = new s.b_2();
        pushBuilder.a(getPushUrl());
        pushBuilder.a(authorizedClient);
        pushBuilder.a(errorAdapterFactory);
        pushBuilder.a(gsonConverter);
        final PushApi push = pushBuilder.a().a(PushApi.class);

        return new PelteToClient(cookieManager, authorizedClient, api, oauth, uploadService, auth, push);
    }

    private List<b0> buildInterceptors() {
        // In debug mode one interceptor at HEADERS level is added. Otherwise the list is empty and
        // every addInterceptors call adds nothing.
        if (debug) {
            final g.q0.b_2 interceptor = new g.q0.b_2();
            interceptor.a(g.q0.b_2.a_2.HEADERS);
            return Collections.singletonList(interceptor);
        } else {
            return Collections.emptyList();
        }
    }

    private f0 buildClient() {
        Preconditions.requireNonNull(language, "language == null");
        Preconditions.requireNonNull(userAgent, "userAgent == null");

        f0.b_2 builder = httpClient.t();
        builder.b(HeadersInterceptor.create(language, userAgent));
        return builder.a();
    }

    private a0 buildUrl(final String p) {
        Preconditions.requireNonNull(baseUrl, "baseUrl == null");

        a0 url = a0.e(baseUrl);
        final a0.a_2 builder = url.i();
        builder.a(p);
        return builder.a();
    }

    private static f0.b_2 addInterceptors(
            f0.b_2 builder, List<? extends b0> interceptors) {
        for (b0 interceptor : interceptors) {
            builder.b(interceptor);
        }
        return builder;
    }

    private ServiceMarker createUploadService(f0 client, a0 baseUrl,
                                              List<b0> interceptors) {
        final f0.b_2 builder = client.t();
        addInterceptors(builder, interceptors);

        final s.b_2 uploadBuilder = new s.b_2();
        uploadBuilder.a(baseUrl);
        uploadBuilder.a(builder.a());
        uploadBuilder.a(errorAdapterFactory);
        uploadBuilder.a(gsonConverter);
        return uploadBuilder.a().a(ServiceMarker.class);
    }
}
