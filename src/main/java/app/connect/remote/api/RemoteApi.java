package app.connect.remote.api;

import j.z.f_2;
import j.z.v;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Suspending calls keyed by uid; each completes with Unit.
 */
public interface RemoteApi {

    // Initializing the interface loads its companion object.
    Companion COMPANION = Companion.INSTANCE;

    @f_2
    Object register(@v String uid, Continuation<? super Unit> continuation);

    @f_2
    Object unregister(@v String uid, Continuation<? super Unit> continuation);

    /**
     * Stateless; the private constructor keeps INSTANCE as the only one.
     */
    final class Companion {
        static final Companion INSTANCE = new Companion();

        private Companion() {}
    }

}
