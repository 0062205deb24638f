/*
 * Wraps a connection-change callback as a Runnable so it can be queued, and passes it to the
 * callback type's static handler when run.
 */
package com.mapbox.common;

public final class ConnectionChangeRunnable implements Runnable {

  public final ConnectionChangeCallback callback;

  public ConnectionChangeRunnable(ConnectionChangeCallback callback) {
    this.callback = callback;
  }

  @Override
  public final void run() {
    ConnectionChangeCallback.a(callback);
  }
}
