package app.net.call;

import retrofit2.Response;

/**
 * Receives Retrofit results for a ValueCall and reposts each one to the call's callbackExecutor,
 * where ValueSuccessNotifier or ValueFailureNotifier picks which callback method to invoke.
 */
class ValueCallback<T> implements retrofit2.Callback<T> {

    final ValueCall<T> owner;
    final ApiCall.ApiCallback<T> callback;

    ValueCallback(ValueCall<T> owner, ApiCall.ApiCallback<T> callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onResponse(retrofit2.Call<T> call, Response<T> response) {
        owner.callbackExecutor.execute(new ValueSuccessNotifier<>(this, call, response));
    }

    @Override
    public void onFailure(retrofit2.Call<T> call, Throwable t) {
        owner.callbackExecutor.execute(new ValueFailureNotifier<>(this, call, t));
    }
}
