package app.net.call;

import app.pdf.rest.error.RestErrorConverter;

import okhttp3.ResponseBody;

import retrofit2.CallAdapter;
import retrofit2.Retrofit;
import retrofit2.http.Streaming;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

/**
 * Call adapter factory that adapts streaming calls returning {@link DownloadCall}.
 */
public final class DownloadCallAdapterFactory extends CallAdapter.Factory {

    final private RestErrorConverter platform;

    private DownloadCallAdapterFactory(RestErrorConverter platform) {
        this.platform = platform;
    }

    /**
     * Returns an instance which uses given rest error converter.
     */
    public static DownloadCallAdapterFactory create(RestErrorConverter platform) {
        return new DownloadCallAdapterFactory(platform);
    }

    @Override
    @SuppressWarnings("unchecked")
    public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
        Class<?> rawType = CallAdapter.Factory.getRawType(returnType);
        if (rawType != DownloadCall.class) {
            // Null means this factory does not adapt the return type.
            return null;
        }
        // A DownloadCall method without the Streaming annotation is rejected as soon as its adapter is
        // looked up, rather than when it is called.
        if (!hasAnnotation(annotations, Streaming.class)) {
            throw new IllegalArgumentException("DownloadCall has to be annotated with Streaming");
        }
        return new CallAdapter<ResponseBody, DownloadCall>() {
            @Override
            public Type responseType() {
                // The body is requested as ResponseBody so DownloadCallImpl can stream it itself.
                return ResponseBody.class;
            }

            @Override
            public DownloadCall adapt(retrofit2.Call<ResponseBody> call) {
                return new DownloadCallImpl(call, retrofit.callbackExecutor(), platform);
            }
        };
    }

    /**
     * Uses isInstance, so subtypes of cls match too. An empty array gives false.
     */
    private static boolean hasAnnotation(Annotation[] annotations, Class<? extends Annotation> cls) {
        for (Annotation annotation : annotations) {
            if (cls.isInstance(annotation)) {
                return true;
            }
        }
        return false;
    }
}
