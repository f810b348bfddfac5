package app.net.call;

class ValueFailureNotifier<T> implements Runnable {

    final ValueCallback<T> callback;
    final j.b_2<T> call;
    final Throwable t;

    ValueFailureNotifier(ValueCallback<T> callback, j.b_2<T> call, Throwable t) {
        this.callback = callback;
        this.call = call;
        this.t = t;
    }

    @Override
    public void run() {
        // A failure seen after cancel is reported as onCancel, and the throwable is dropped.
        if (call.o()) {
            callback.callback.onCancel(callback.owner);
        } else {
            callback.callback.onFailure(callback.owner, t);
        }
    }
}
