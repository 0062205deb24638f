/*
 * Invokes y1_2.a with the captured state, entry, initial and target Floats and spec. It also
 * passes the composer from the first argument and flags from j3_2.d(changed | 1). The integer
 * second argument is only unboxed. The captured values are fixed at construction, so every call
 * repeats the same call with whichever composer is passed.
 */
package app.util2;

import app.flow.j3_2;

public final class LayoutInvoker implements tv.p_2 {
   public final p1_2 state;
   public final p1_2.c_2 entry;
   public final Float initialValue;
   public final Float targetValue;
   public final c0_2 spec;
   public final int changed;

   public LayoutInvoker(p1_2 state, p1_2.c_2 entry, Float initialValue, Float targetValue, c0_2 spec, int changed) {
      this.state = state;
      this.entry = entry;
      this.initialValue = initialValue;
      this.targetValue = targetValue;
      this.spec = spec;
      this.changed = changed;
   }

   @Override
   public final Object invoke(Object first, Object second) {
      a1.r_2 composer = (a1.r_2)first;
      ((Integer)second).intValue();
      int flags = j3_2.d(changed | 1);
      y1_2.a(state, entry, initialValue, targetValue, spec, composer, flags);
      return Unit.INSTANCE;
   }
}
