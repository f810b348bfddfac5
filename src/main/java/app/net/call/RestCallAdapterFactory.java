/*
 * Retrofit call adapter factory that turns service methods returning ApiCall into a ValueCall or a
 * ResponseCall, both of which report errors through the shared RestErrorConverter. It inspects
 * each method's declared return type, decides whether the caller wants only the body or the whole
 * Response, and tells Retrofit which body type to convert. It returns null for other return types
 * so that other factories can handle them.
 */
package app.net.call;

import app.pdf.rest.error.RestErrorConverter;

import retrofit2.Response;
import retrofit2.CallAdapter;
import retrofit2.Retrofit;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.concurrent.Executor;

/**
 * Call adapter factory that adapts calls returning {@link ApiCall}, either of a plain value or of a
 * wrapped response.
 */
public final class RestCallAdapterFactory extends CallAdapter.Factory {

    final private RestErrorConverter platform;

    private RestCallAdapterFactory(RestErrorConverter platform) {
        this.platform = platform;
    }

    /**
     * Returns an instance which uses given rest error converter.
     */
    public static RestCallAdapterFactory create(RestErrorConverter platform) {
        return new RestCallAdapterFactory(platform);
    }

    @Override
    @SuppressWarnings("unchecked")
    public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
        Class<?> rawType = CallAdapter.Factory.getRawType(returnType);
        if (rawType != ApiCall.class) {
            return null;
        }
        // A raw ApiCall has no body type to convert, so it is rejected when the adapter is looked
        // up.
        if (!(returnType instanceof ParameterizedType)) {
            throw new IllegalArgumentException("RestCall must be parameterized as RestCall<Foo>");
        }
        // Taking the upper bound handles wildcards; for ApiCall<? extends Foo>, the body type is
        // Foo.
        Type callType = CallAdapter.Factory.getParameterUpperBound(0, (ParameterizedType) returnType);
        Type call = callType;
        boolean isResponse = false;
        // Example: ApiCall<Response<User>> gives body type User with isResponse set to true, while
        // ApiCall<User> gives User with isResponse set to false.
        if (CallAdapter.Factory.getRawType(callType) == Response.class) {
            if (!(callType instanceof ParameterizedType)) {
                throw new IllegalArgumentException("Response must be parameterized as RestCall<Response<Foo>>");
            }
            call = CallAdapter.Factory.getParameterUpperBound(0, (ParameterizedType) callType);
            isResponse = true;
        }
        return new RestCallAdapter(call, isResponse, retrofit.callbackExecutor(), platform);
    }

    /**
     * Holds the type analysis for one method and builds a new wrapper for each Retrofit call.
     */
    final private static class RestCallAdapter implements CallAdapter<Object, ApiCall<?>> {

        private final Type responseType;
        private final boolean responseWrapped;
        private final Executor callbackExecutor;
        private final RestErrorConverter platform;

        RestCallAdapter(Type responseType, boolean responseWrapped, Executor callbackExecutor, RestErrorConverter platform) {
            this.responseType = responseType;
            this.responseWrapped = responseWrapped;
            this.callbackExecutor = callbackExecutor;
            this.platform = platform;
        }

        @Override
        public Type responseType() {
            return responseType;
        }

        @SuppressWarnings("unchecked")
        @Override
        public ApiCall<?> adapt(retrofit2.Call<Object> call) {
            // ResponseCall hands back the whole Response, while ValueCall returns only its body.
            return responseWrapped ? new ResponseCall<>(call, callbackExecutor, platform)
                    : new ValueCall<>(call, callbackExecutor, platform);
        }
    }
}
