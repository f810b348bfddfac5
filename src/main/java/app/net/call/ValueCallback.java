package app.net.call;

import j.r;

/**
 * Hands both outcomes to callbackExecutor. The cancel and status checks happen there, at delivery
 * time.
 */
class ValueCallback<T> implements j.d_2<T> {

    final ValueCall<T> owner;
    final ApiCall.ApiCallback<T> callback;

    ValueCallback(ValueCall<T> owner, ApiCall.ApiCallback<T> callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void a(j.b_2<T> call, r<T> response) {
        owner.callbackExecutor.execute(new ValueSuccessNotifier<>(this, call, response));
    }

    @Override
    public void a(j.b_2<T> call, Throwable t) {
        owner.callbackExecutor.execute(new ValueFailureNotifier<>(this, call, t));
    }
}
