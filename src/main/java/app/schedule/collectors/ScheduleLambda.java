/*
 * Runs one of two actions on an untyped target, chosen by kind. Kind 0 treats the target as a
 * ScheduleListFragment and passes its scroll position to its timeline layout manager. Every other
 * kind treats the target as a c6.i and returns a Boolean.
 */
package app.schedule.collectors;

import com.allevan.event.schedule.ui.timeline.TimelineLayoutManager;
import kotlin.Unit;

public final class ScheduleLambda implements tv.a_2 {
   public final int kind;
   public final Object target;

   public ScheduleLambda(Object target, int id) {
      kind = id;
      this.target = target;
   }

   @Override
   public final Object invoke() {
      switch (kind) {
         case 0: {
            ScheduleListFragment this_ = (ScheduleListFragment) target;
            TimelineLayoutManager manager = this_.timelineLayoutManager;
            // When there is no layout manager nothing scrolls, but Unit.INSTANCE is still returned.
            if (manager != null) manager.f0(this_.scrollPosition);
            return Unit.INSTANCE;
         }
         default:
            // This returns false only when a.n() is true and a.q() is false; every other
            // combination returns true.
            return ((c6.i) target).a.n() && !((c6.i) target).a.q() ? false : true;
      }
   }
}
