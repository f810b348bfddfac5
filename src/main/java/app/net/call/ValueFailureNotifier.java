package app.net.call;

/**
 * Runnable that reports a failed request: as cancel if the call is canceled by the time it runs,
 * otherwise as a failure carrying the original throwable.
 */
class ValueFailureNotifier<T> implements Runnable {

    final ValueCallback<T> callback;
    final retrofit2.Call<T> call;
    final Throwable t;

    ValueFailureNotifier(ValueCallback<T> callback, retrofit2.Call<T> call, Throwable t) {
        this.callback = callback;
        this.call = call;
        this.t = t;
    }

    @Override
    public void run() {
        if (call.isCanceled()) {
            callback.callback.onCancel(callback.owner);
        } else {
            callback.callback.onFailure(callback.owner, t);
        }
    }
}
