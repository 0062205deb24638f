/*
 * Runs one of two deferred tasks chosen by type: a lifecycle utility call with a context, looper
 * and function, or writing the current trace to trace.json through a Sentry scope observer.
 */
package com.mapbox.common;

import android.content.Context;
import android.os.Looper;

import io.sentry.PropagationContext;
import io.sentry.Scope;
import io.sentry.SpanContext;
import io.sentry.cache.PersistingScopeObserver;

import functions.OneArgFunction;

public final class LifecycleOrTraceRunnable implements Runnable {
  public final int type;
  public final Object first;
  public final Object second;
  public final Object third;

  /**
   * Arguments come first, second, third, then type; type 0 selects the lifecycle call and any
   * other value selects the trace write.
   */
  public LifecycleOrTraceRunnable(Object first, Object second, Object third, int type) {
    this.type = type;
    this.first = first;
    this.second = second;
    this.third = third;
  }

  @Override
  public final void run() {
      switch (type) {
          case 0:
              LifecycleUtils.d((Context) first, (Looper) second, (OneArgFunction) third);
              break;

          default:
              PersistingScopeObserver fileCache = (PersistingScopeObserver) first;
              SpanContext transaction = (SpanContext) second;
              Scope trace = (Scope) third;

              // Both branches write to trace.json; the scope passed as third is read only when the
              // span context is null.
              if (transaction == null) {
                  // Without a span context, store one built from the scope's propagation context
                  PropagationContext traceContext = trace.s;

                  SpanContext sentryTransaction = new SpanContext(
                          traceContext.a,
                          traceContext.b,
                          "default", null
                  );

                  sentryTransaction.i = "auto";

                  fileCache.d(sentryTransaction, "trace.json");
              } else {
                  fileCache.d(transaction, "trace.json");
              }
              break;

      }
  }
}
