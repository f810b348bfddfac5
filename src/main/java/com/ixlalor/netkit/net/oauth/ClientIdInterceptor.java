package com.ixlalor.netkit.net.oauth;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;

/** {@link Interceptor} that adds the Client identifier header to requests */
public final class ClientIdInterceptor implements Interceptor
{
    private final String clientId;

    private ClientIdInterceptor(String clientId)
    {
        this.clientId = clientId;
    }

    /** Creates a new interceptor with the given client identifier */
    public static ClientIdInterceptor create(String clientId)
    {
        return new ClientIdInterceptor(clientId);
    }

    /**
     * Runs for every request on the client it is installed in. It builds a new request because
     * OkHttp requests are immutable, passing clientId under X-Client-ID.
     */
    @Override
    public Response intercept(Chain chain) throws IOException
    {
        final Request.Builder requestBuilder = chain.request().newBuilder();
        requestBuilder.addHeader("X-Client-ID", clientId);
        return chain.proceed(requestBuilder.build());
    }
}
