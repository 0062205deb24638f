/*
 * Runs one of two unrelated deferred tasks picked by type: a lifecycle update for a map entry and
 * its result, or adding a Sentry breadcrumb to the persisted file queue.
 */
package com.mapbox.common;

import com.mapbox.bindgen.Expected;

import io.sentry.Breadcrumb;
import io.sentry.SentryLevel;
import io.sentry.cache.PersistingScopeObserver;

import java.io.IOException;
import java.util.Map;

public final class LifecycleOrBreadcrumbRunnable implements Runnable {
  public final int type;
  public final Object first;
  public final Object second;

  public LifecycleOrBreadcrumbRunnable(int type, Object first, Object second) {
    this.type = type;
    this.first = first;
    this.second = second;
  }

  @Override
  public final void run() {
      // Only 0 picks the lifecycle task; any other type casts first and second to a scope observer
      // and a breadcrumb.
      switch (type) {
          case 0:
              LifecycleMonitorAndroid.d((Map.Entry) first, (Expected) second);
              break;

          default:
              PersistingScopeObserver fileCache = (PersistingScopeObserver) first;
              Breadcrumb value = (Breadcrumb) second;

              try {
                  fileCache.b.a().x(value);
              } catch (IOException e) {
                  fileCache.a.getLogger().b(SentryLevel.ERROR, "Failed to add breadcrumb to file queue", e);
              }
              break;

      }
  }
}
