/*
 * Runs one of two deferred tasks chosen by type: a lifecycle update for a map entry and its
 * result, or saving Sentry contexts to contexts.json through the scope observer.
 */
package com.mapbox.common;

import com.mapbox.bindgen.Expected;

import io.sentry.cache.PersistingScopeObserver;
import io.sentry.protocol.Contexts;

import java.util.Map;

public final class LifecycleOrContextsRunnable implements Runnable {
  public final int type;
  public final Object first;
  public final Object second;

  public LifecycleOrContextsRunnable(int type, Object first, Object second) {
    this.type = type;
    this.first = first;
    this.second = second;
  }

  @Override
  public final void run() {
      // Any type other than 0 takes the contexts branch, so the objects must then be a scope
      // observer and contexts.
      switch (type) {
          case 0:
              LifecycleMonitorAndroid.a((Map.Entry) first, (Expected) second);
              break;

          default:
              PersistingScopeObserver fileCache = (PersistingScopeObserver) first;
              Contexts sentryContexts = (Contexts) second;

              fileCache.d(sentryContexts, "contexts.json");
              break;

      }
  }
}
