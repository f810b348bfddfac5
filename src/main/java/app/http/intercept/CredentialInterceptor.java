package app.http.intercept;

import java.io.IOException;

import okhttp3.Credentials;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends the client id and secret as HTTP Basic authorization (token endpoint).
 */
public final class CredentialInterceptor implements Interceptor {
    private final String credentials;

    private CredentialInterceptor(String credentials) {
        this.credentials = credentials;
    }

    public static Interceptor fromCredentials(String clientId, String clientSecret) {
        return new CredentialInterceptor(Credentials.basic(clientId, clientSecret));
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // A call that names its own Authorization (token revocation sends the Bearer token) keeps it.
        if (request.header("Authorization") == null) request = request.newBuilder().header("Authorization", credentials).build();
        return chain.proceed(request);
    }
}
