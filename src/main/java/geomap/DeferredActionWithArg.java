/*
 * Deferred callback over a DataFragment that picks its work by kind: kind 0 returns
 * GeoMapFragment.collectPointLatLngs, kind 1 returns FilterFragment.computeLazyValue, and any
 * other kind shows the ENTER_EMAIL login step and returns Unit.
 */
package geomap;

import app.filter.ui.FilterFragment;
import app.fragment.DataFragment;
import app.calrerel.login2.CalrerelLoginFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class DeferredActionWithArg implements Function0 {
   public final int kind;
   public final DataFragment fragment;

   public DeferredActionWithArg(DataFragment fragment, int kind) {
      this.kind = kind;
      this.fragment = fragment;
   }

   @Override
   public final Object invoke() {
      int kind = this.kind;
      DataFragment fragment = this.fragment;
      // The fragment is cast per branch, so a DataFragment subclass other than the one the kind
      // expects throws ClassCastException.
      switch(kind) {
      case 0:
         return GeoMapFragment.collectPointLatLngs((GeoMapFragment)fragment);
      case 1:
         return FilterFragment.computeLazyValue((FilterFragment)fragment);
      default:
         CalrerelLoginFragment loginFragment = (CalrerelLoginFragment)fragment;
         CalrerelLoginFragment.LoginStep step = CalrerelLoginFragment.LoginStep.ENTER_EMAIL;
         CalrerelLoginFragment.Companion companion = CalrerelLoginFragment.Companion;
         loginFragment.showStep(step);
         return Unit.INSTANCE;
      }
   }
}
