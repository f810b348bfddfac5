package app.net.call;

import j.r;

class ResponseSuccessNotifier<T> implements Runnable {

    final ResponseCallback<T> callback;
    final j.b_2<T> call;
    final r<T> response;

    ResponseSuccessNotifier(ResponseCallback<T> callback, j.b_2<T> call, r<T> response) {
        this.callback = callback;
        this.call = call;
        this.response = response;
    }

    @Override
    public void run() {
        // Cancel is checked when the task runs, so a cancel issued after the response arrived
        // still yields onCancel.
        if (call.o()) {
            callback.callback.onCancel(callback.owner);
        } else if (!response.e()) {
            // A non-success status becomes onFailure even though a response exists.
            callback.callback.onFailure(callback.owner, callback.owner.platform.toRestException(response));
        } else {
            callback.callback.onResponse(callback.owner, response);
        }
    }
}
