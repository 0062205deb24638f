/*
 * Deferred callback that always returns Unit after one side effect chosen by kind. Kind 0 passes a
 * new CollectMapFeaturesCoroutine for the GeoMapFragment to r0_2.k, with a scope from
 * androidx.lifecycle.s_2.a; any other kind runs a call chain on the FilterFragment's n0() result.
 */
package geomap;

import app.filter.ui.FilterFragment;
import app.fragment.DataFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import app.event.r0_2;

import app.concurrent.s0_2;

public final class LaunchTask implements Function0 {
   public final int kind;
   public final DataFragment fragment;

   public LaunchTask(DataFragment fragment, int kind) {
      this.kind = kind;
      this.fragment = fragment;
   }

   @Override
   public final Object invoke() {
      int kind = this.kind;
      DataFragment fragment = this.fragment;
      switch(kind) {
      case 0:
         GeoMapFragment mapFragment = (GeoMapFragment)fragment;
         androidx.lifecycle.n_2 scope = androidx.lifecycle.s_2.a(mapFragment.N());
         az.c_2 defaultScheduler = s0_2.a;
         r0_2.k(scope, az.b_2.a, null, new CollectMapFeaturesCoroutine(mapFragment, null), 2);
         break;
      default:
         ((FilterFragment)fragment).n0().d().c();
      }

      return Unit.INSTANCE;
   }
}
