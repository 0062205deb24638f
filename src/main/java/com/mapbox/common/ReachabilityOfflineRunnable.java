/*
 * Defers an offline-switch notification: when run, it hands the stored observer and offline flag
 * to the observer type's static handler, so the flag is fixed at construction.
 */
package com.mapbox.common;

public final class ReachabilityOfflineRunnable implements Runnable {

  public final Reachability.ReachabilityOfflineSwitchObserver observer;
  public final boolean offline;

  public ReachabilityOfflineRunnable(Reachability.ReachabilityOfflineSwitchObserver observer, boolean offline) {
    this.observer = observer;
    this.offline = offline;
  }

  @Override
  public final void run() {
    Reachability.ReachabilityOfflineSwitchObserver.a(observer, offline);
  }
}
