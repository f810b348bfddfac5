/*
 * Lets an Android CancellationSignal be used wherever a Cancellable is expected, by passing cancel
 * straight on to it.
 */
package com.ixlalor.mobile.cancellation;

import android.os.CancellationSignal;

public final class CancellationSignalAdapter implements Cancellable {

  private final CancellationSignal signal;

  public CancellationSignalAdapter(CancellationSignal signal) {
    this.signal = signal;
  }

  @Override public void cancel() {
    signal.cancel();
  }
}
