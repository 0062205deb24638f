/*
 * Deferred callback that picks its work by kind and casts target to match: kind 0 returns
 * GeoMapFragment.buildFilteringArgs, kind 1 returns a pixel size for the timeline_hourline_height
 * dimension, and any other kind shows the ENTER_EMAIL login step and returns Unit.
 */
package geomap;

import app.calrerel.login2.CalrerelLoginFragment;

import com.allevan.event.schedule.ui.timeline.TimelineAdapter;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class DeferredAction implements Function0 {
   public final int kind;
   public final Object target;

   public DeferredAction(Object target, int kind) {
      this.kind = kind;
      this.target = target;
   }

   @Override
   public final Object invoke() {
      int kind = this.kind;
      Object target = this.target;
      // A target of the wrong type for its kind fails here with ClassCastException.
      switch(kind) {
      case 0:
         return GeoMapFragment.buildFilteringArgs((GeoMapFragment)target);
      case 1:
         return ((TimelineAdapter)target).fragment.L()
               .getDimensionPixelSize(com.allevan.floridasupercon.R.dimen.timeline_hourline_height);
      default:
         CalrerelLoginFragment loginFragment = (CalrerelLoginFragment)target;
         CalrerelLoginFragment.LoginStep step = CalrerelLoginFragment.LoginStep.ENTER_EMAIL;
         CalrerelLoginFragment.Companion companion = CalrerelLoginFragment.Companion;
         loginFragment.showStep(step);
         return Unit.INSTANCE;
      }
   }
}
