/*
 * OkHttp interceptor that sets a fixed Accept-Language and User-Agent on every request passing
 * through it, then sends the rebuilt request on down the chain.
 */
package app.net.headers;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;

public final class HeadersInterceptor implements Interceptor {
    private final String acceptLanguage;
    private final String userAgent;

    private HeadersInterceptor(String acceptLanguage, String userAgent) {
        this.acceptLanguage = acceptLanguage;
        this.userAgent = userAgent;
    }

    public static HeadersInterceptor create(String acceptLanguage, String userAgent) {
        return new HeadersInterceptor(acceptLanguage, userAgent);
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request.Builder builder = chain.request().newBuilder();

        // header replaces any existing value of the same name rather than adding a second one, so
        // the request carries exactly these values.
        builder.header("Accept-Language", acceptLanguage);
        builder.header("User-Agent", userAgent);

        return chain.proceed(builder.build());
    }

}
