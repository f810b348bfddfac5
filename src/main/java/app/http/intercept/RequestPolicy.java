package app.http.intercept;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Decides whether a request may go out now (e.g. not on mobile data when the workspace forbids
 * it).
 */
public interface RequestPolicy {

    boolean isAllowed();

    /**
     * Fails a request before it is sent when the policy does not allow it.
     */
    final class PolicyInterceptor implements Interceptor {
        private final RequestPolicy policy;

        private PolicyInterceptor(RequestPolicy policy) {
            this.policy = policy;
        }

        public static Interceptor wrap(RequestPolicy policy) {
            return new PolicyInterceptor(policy);
        }

        @Override
        public Response intercept(Chain chain) throws IOException {
            if (!policy.isAllowed()) {
                throw new IOException("Request not allowed on the current network");
            }
            return chain.proceed(chain.request());
        }
    }
}
