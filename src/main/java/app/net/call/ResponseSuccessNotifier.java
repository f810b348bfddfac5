package app.net.call;

import retrofit2.Response;

/**
 * Runnable that decides the outcome of a received response on the callback executor: cancel comes
 * first, then a non-2xx status becomes a RestException, otherwise the full Response is delivered.
 */
class ResponseSuccessNotifier<T> implements Runnable {

    final ResponseCallback<T> callback;
    final retrofit2.Call<T> call;
    final Response<T> response;

    ResponseSuccessNotifier(ResponseCallback<T> callback, retrofit2.Call<T> call, Response<T> response) {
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
            callback.callback.onResponse(callback.owner, response);
        }
    }
}
