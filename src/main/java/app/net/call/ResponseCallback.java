package app.net.call;

import j.r;

/**
 * Hands both outcomes to callbackExecutor. The cancel and status checks happen there, at delivery
 * time.
 */
class ResponseCallback<T> implements j.d_2<T> {

    final ResponseCall<T> owner;
    final ApiCall.ApiCallback<r<T>> callback;

    ResponseCallback(ResponseCall<T> owner, ApiCall.ApiCallback<r<T>> callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void a(j.b_2<T> call, r<T> response) {
        owner.callbackExecutor.execute(new ResponseSuccessNotifier<>(this, call, response));
    }

    @Override
    public void a(j.b_2<T> call, Throwable t) {
        owner.callbackExecutor.execute(new ResponseFailureNotifier<>(this, call, t));
    }
}
