package app.auth;

import com.ixlalor.netkit.net.oauth.OAuthToken;

import app.net.call.CanceledException;
import app.pdf.rest.error.RestException;

import java.io.IOException;

import kotlin.coroutines.Continuation;

public interface RemoteAuth {
    /**
     * Suspending OAuth exchange against serverUrl; cancellation, REST and I/O failures arrive as
     * exceptions.
     */
    Object authenticate(String serverUrl, String clientId, Continuation<? super OAuthToken> continuation) throws CanceledException, RestException, IOException;
}
