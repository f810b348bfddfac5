package app.net.call;

import app.pdf.rest.error.RestErrorConverter;

import g.l0;

import j.s;
import j.z.u;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

/**
 * Call adapter factory that adapts streaming calls returning {@link DownloadCall}.
 */
public final class DownloadCallAdapterFactory extends j.c_2.a_2 {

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
    public j.c_2<?, ?> a(Type returnType, Annotation[] annotations, s retrofit) {
        Class<?> rawType = j.c_2.a_2.a(returnType);
        if (rawType != DownloadCall.class) {
            // Null means this factory does not adapt the return type.
            return null;
        }
        // A DownloadCall method without the u annotation is rejected as soon as its adapter is
        // looked up, rather than when it is called.
        if (!hasAnnotation(annotations, u.class)) {
            throw new IllegalArgumentException("DownloadCall has to be annotated with Streaming");
        }
        return new j.c_2<l0, DownloadCall>() {
            @Override
            public Type a() {
                // The body is requested as l0 so DownloadCallImpl can stream it itself.
                return l0.class;
            }

            @Override
            public DownloadCall a(j.b_2<l0> call) {
                return new DownloadCallImpl(call, retrofit.a(), platform);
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
