package app.connect.remote.api;

import retrofit2.http.GET;
import retrofit2.http.Url;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Suspending calls keyed by uid; each completes with Unit.
 */
public interface RemoteApi {

    // Initializing the interface loads its companion object.
    Companion COMPANION = Companion.INSTANCE;

    @GET
    Object register(@Url String uid, Continuation<? super Unit> continuation);

    @GET
    Object unregister(@Url String uid, Continuation<? super Unit> continuation);

    /**
     * Stateless; the private constructor keeps INSTANCE as the only one.
     */
    final class Companion {
        static final Companion INSTANCE = new Companion();

        private Companion() {}
    }

}
