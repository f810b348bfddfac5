package app.connect.domain;

import com.ixlalor.netkit.net.oauth.OAuthToken;

import kotlin.coroutines.Continuation;

public interface TokenRequester {


    /**
     * Signals that the server refused access, apart from other failures.
     */
    final class AccessBlockedException extends Exception {
        public AccessBlockedException() {
            super("the access has been blocked by the server");
        }
    }

    /**
     * Suspending call: returns the token or the coroutine-suspended marker, then resumes the
     * continuation.
     */
    Object requestToken(String url, String clientId, Continuation<? super OAuthToken> continuation) throws AccessBlockedException, Throwable;
}
