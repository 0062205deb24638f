/*
 * Casts the first argument to a1.r_2 and calls owner.a with j3_2.d(1) and that composer. The
 * integer second argument is only unboxed, and the result is Unit.
 */
package app.util2;

import app.flow.j3_2;

public final class IndexedAccessorInvoker implements tv.p_2 {
   public final k0_2 owner;

   public IndexedAccessorInvoker(k0_2 owner, int changed) {
      this.owner = owner;
   }

   @Override
   public final Object invoke(Object first, Object second) {
      a1.r_2 composer = (a1.r_2)first;
      ((Integer)second).intValue();
      int flags = j3_2.d(1);
      this.owner.a(flags, composer);
      return Unit.INSTANCE;
   }
}
