/*
 * Runs one of two clear actions on the stored target, chosen by kind. Kind 0 casts the target to
 * MPIRouteRenderer and clears it. Any other kind casts it to io.sentry.cache.n_2 and clears the
 * object its fields yield, logging an IOException at ERROR. A target of the wrong type throws
 * ClassCastException.
 */
package com.quadarix.core;

import io.sentry.SentryLevel;

import java.io.IOException;

public final class ClearRunnable implements Runnable {
   public final int kind;
   public final Object target;


   public ClearRunnable(Object target, int kind) {
      this.kind = kind;
      this.target = target;
   }

   @Override
   public final void run() {
      int kind = this.kind;
      Object target = this.target;
      switch(kind) {
      case 0:
         MPIRouteRenderer renderer = (MPIRouteRenderer)target;
         renderer.clear();
         break;
      default:
         io.sentry.cache.n_2 cache = (io.sentry.cache.n_2)target;

         try {
            cache.b.a().clear();
            return;
         } catch (IOException e) {
            cache.a.getLogger().b(SentryLevel.ERROR, "Failed to clear breadcrumbs from file queue", e);
            break;
         }
      }

   }
}
