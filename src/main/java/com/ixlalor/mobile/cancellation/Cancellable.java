/*
 * Declares a single operation for stopping work that is still pending.
 */
package com.ixlalor.mobile.cancellation;

public interface Cancellable {

  void cancel();
}
