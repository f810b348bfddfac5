package app.net.call;

import retrofit2.Response;

/**
 * Receives Retrofit results for a ResponseCall and reposts each one to the call's
 * callbackExecutor, where notifier tasks choose between response, failure and cancel.
 */
class ResponseCallback<T> implements retrofit2.Callback<T> {

    final ResponseCall<T> owner;
    final ApiCall.ApiCallback<Response<T>> callback;

    ResponseCallback(ResponseCall<T> owner, ApiCall.ApiCallback<Response<T>> callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onResponse(retrofit2.Call<T> call, Response<T> response) {
        // Cancel is checked when the task runs, not here.
        owner.callbackExecutor.execute(new ResponseSuccessNotifier<>(this, call, response));
    }

    @Override
    public void onFailure(retrofit2.Call<T> call, Throwable t) {
        owner.callbackExecutor.execute(new ResponseFailureNotifier<>(this, call, t));
    }
}
