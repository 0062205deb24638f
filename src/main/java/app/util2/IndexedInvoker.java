/*
 * Calls state.a with the stored key, the composer from the first argument and j3_2.d(changed | 1).
 * The | 1 sets the lowest bit first, so changed = 6 gives j3_2.d(7).
 */
package app.util2;

import app.flow.j3_2;

public final class IndexedInvoker implements tv.p_2 {
   public final p1_2 state;
   public final Object key;
   public final int changed;

   public IndexedInvoker(p1_2 state, Object key, int changed) {
      this.state = state;
      this.key = key;
      this.changed = changed;
   }

   @Override
   public final Object invoke(Object first, Object second) {
      a1.r_2 composer = (a1.r_2)first;
      ((Integer)second).intValue();
      int flags = j3_2.d(changed | 1);
      state.a(key, composer, flags);
      return Unit.INSTANCE;
   }
}
