/*
 * Wraps an ApiCall and the callback meant for it, so that the call can be cancelled through the
 * Cancellable interface. Each of the three callback events is passed on to the wrapped callback
 * first, and only then is completed set. Once completed is set, cancel does nothing. If the
 * wrapped callback throws, the flag stays false.
 */
package com.ixlalor.mobile.cancellation;

import app.net.call.ApiCall;

public final class CancellableCallback<T> implements Cancellable, ApiCall.ApiCallback<T> {

  private final ApiCall<T> call;
  private final ApiCall.ApiCallback<T> callback;

  private boolean completed;

  public CancellableCallback(ApiCall<T> call, ApiCall.ApiCallback<T> callback) {
    this.call = call;
    this.callback = callback;
  }

  @Override public void onResponse(ApiCall<T> call, T response) {
    callback.onResponse(call, response);
    this.completed = true;
  }

  @Override public void cancel() {
    // A call that already delivered a response, failure or cancel event is not cancelled a second
    // time. Repeated cancel calls are ignored too.
    if (completed) return;
    call.cancel();
    this.completed = true;
  }

  @Override public void onFailure(ApiCall<T> call, Throwable error) {
    callback.onFailure(call, error);
    this.completed = true;
  }

  @Override public void onCancel(ApiCall<T> call) {
    callback.onCancel(call);
    this.completed = true;
  }
}
