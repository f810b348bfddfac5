package app.auth;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public interface RemoteStore {
    /**
     * Both calls suspend and complete with Unit, carrying no value back.
     */
    Object saveServer(String baseUrl, Continuation<? super Unit> continuation);

    Object saveCredentials(String user, String password, Continuation<? super Unit> continuation);
}
