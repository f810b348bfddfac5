package app.net.call;

import retrofit2.Response;

/**
 * Runnable that decides the outcome of a received response on the callback executor: cancel comes
 * first, then a non-2xx status becomes a RestException, otherwise the body is delivered.
 */
class ValueSuccessNotifier<T> implements Runnable {

    final ValueCallback<T> callback;
    final retrofit2.Call<T> call;
    final Response<T> response;

    ValueSuccessNotifier(ValueCallback<T> callback, retrofit2.Call<T> call, Response<T> response) {
        this.callback = callback;
        this.call = call;
        this.response = response;
    }

    @Override
    public void run() {
        if (call.isCanceled()) {
            callback.callback.onCancel(callback.owner);
        } else if (!response.isSuccessful()) {
            callback.callback.onFailure(callback.owner, callback.owner.platform.toRestException(response));
        } else {
            // The body may be null for a successful response with no content, and it is passed on
            // unchanged.
            callback.callback.onResponse(callback.owner, response.body());
        }
    }
}
