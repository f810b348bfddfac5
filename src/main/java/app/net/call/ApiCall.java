package app.net.call;

import app.pdf.rest.error.RestException;

import java.io.IOException;

/**
 * Reports cancellation apart from failure. Synchronous use throws CanceledException and
 * asynchronous use calls onCancel.
 */
public interface ApiCall<T> {

    /**
     * Asynchronous callback honoring cancellation requests.
     */
    interface ApiCallback<T> {

        /**
         * The call was canceled.
         */
        void onCancel(ApiCall<T> call);

        /** Call completed successfully. */
        void onResponse(ApiCall<T> call, T response);

        /**
         * Call completed with failure.
         */
        void onFailure(ApiCall<T> call, Throwable throwable);
    }

    /**
     * Enqueues the call. Results are returned via the callback.
     */
    void enqueue(ApiCallback<T> callback);

    /**
     * Cancels this call.
     */
    void cancel();

    /**
     * Executes the call synchronously.
     */
    T execute() throws IOException, CanceledException, RestException;
}
