/*
 * Three thunks selected by variant. Variant 0 sets an l_2 target's f to false. Variant 1 passes a
 * DrareNoFragment target's lifecycle scope and a new LogoutCoroutine to q9.r0_2.k. Any other
 * variant returns the y_3 field of a y.c2_2 target. Each branch casts target to its own type, so a
 * mismatched pair throws ClassCastException.
 */
package app.util2;

import androidx.lifecycle.LifecycleOwnerKt;

public final class ThunkInvoker implements tv.a_2 {
   public final int variant;
   public final Object target;

   public ThunkInvoker(Object target, int variant) {
      this.variant = variant;
      this.target = target;
   }

   @Override
   public final Object invoke() {
      int variant = this.variant;
      Object target = this.target;
      switch (variant) {
         case 0:
            ((l_2)target).f = false;
            return Unit.INSTANCE;
         case 1:
            app.recycler.DrareNoFragment fragment = (app.recycler.DrareNoFragment)target;
            aw.k_2<Object>[] properties = app.recycler.DrareNoFragment.delegatedProperties;
            q9.r0_2.k(LifecycleOwnerKt.getLifecycleScope(fragment), null, null, new app.recycler.LogoutCoroutine(fragment, null), 3);
            return Unit.INSTANCE;
         default:
            return ((y.c2_2)target).y_3;
      }
   }
}
