/*
 * Callback selected by variant. Any variant other than 0 casts value to h2.k0_2 and returns false
 * only for a non-null state whose a is 2, so null yields true.
 */
package app.util2;

public final class UnitOrNotNullCheck implements tv.l_2 {
   public final int variant;

   public UnitOrNotNullCheck(int variant) {
      this.variant = variant;
   }

   @Override
   public final Object invoke(Object value) {
      switch (this.variant) {
         // Variant 0 only casts value and returns Unit.INSTANCE.
         case 0:
            i item = (i)value;
            return Unit.INSTANCE;
         default:
            h2.k0_2 state = (h2.k0_2)value;
            boolean matches;
            if (state != null && state.a == 2) {
               matches = true;
            } else {
               matches = false;
            }

            // XOR with true negates matches: a == 2 gives false, and any other value or null gives
            // true.
            return true ^ (boolean)matches;
      }
   }
}
