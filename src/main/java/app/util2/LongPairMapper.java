/*
 * Variant 0 splits the long in a k3.k_2 into two ints for a new n_2, high 32 bits first:
 * 0x0000000500000003 gives (5, 3). Any other variant unboxes a Long and returns Unit.
 */
package app.util2;

public final class LongPairMapper implements tv.l_2 {
   public final int variant;

   public LongPairMapper(int variant) {
      this.variant = variant;
   }

   @Override
   public final Object invoke(Object value) {
      switch (this.variant) {
         case 0:
            long packed = ((k3.k_2)value).a;
            return new n_2((int)(packed >> 32), (int)(packed & 4294967295L));
         default:
            ((Long)value).longValue();
            return Unit.INSTANCE;
      }
   }
}
