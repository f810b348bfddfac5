/*
 * Performs verification by enqueuing the API client's logout call and translating its outcome for
 * the listener. The adapter maps a response to onSuccess, a failure to onError with its throwable,
 * and ignores cancellation.
 */
package com.ixlalor.mobile.security.code;

import app.net.call.ApiCall;
import app.pelteto.api.PelteToApi;
import com.ixlalor.mobile.usecases.security.VerificationRegistrar;

/**
 * Verification through a logout call.
 */
public final class VerificationRegistrarImpl implements VerificationRegistrar {

    private final PelteToApi client;

    public VerificationRegistrarImpl(PelteToApi client) {
        this.client = client;
    }

    @Override
    public void register(VerificationListener listener) {
        client.logout().enqueue(new VerificationCallbackAdapter(listener));
    }

    /**
     * Static nested class, so it holds only the listener and no reference to the registrar.
     */
    public static final class VerificationCallbackAdapter implements ApiCall.ApiCallback<Void> {

        final VerificationListener listener;

        VerificationCallbackAdapter(VerificationListener listener) {
            this.listener = listener;
        }

        @Override
        public void onResponse(ApiCall<Void> apiCall, Void value) {
            listener.onSuccess();
        }

        @Override
        public void onFailure(ApiCall<Void> apiCall, Throwable throwable) {
            listener.onError(throwable);
        }

        /**
         * A cancelled call reaches neither listener method, so a listener waiting for an outcome
         * gets none.
         */
        @Override
        public void onCancel(ApiCall<Void> apiCall) {
            // Noop.
        }
    }
}
