/*
 * Variant 0 unpacks the long in a k3.h_2 into an n_2 of two floats. The high 32 bits become the
 * first float and the low 32 the second, the reverse of FloatPairToLongMapper's packing.
 */
package app.util2;

public final class PairConverter implements tv.l_2 {
   public final int variant;

   public PairConverter(int variant) {
      this.variant = variant;
   }

   @Override
   public final Object invoke(Object value) {
      switch (this.variant) {
         case 0:
            long packed = ((k3.h_2)value).a;
            float x = Float.intBitsToFloat((int)(packed >> 32));
            return new n_2(x, Float.intBitsToFloat((int)(packed & 4294967295L)));
         // Every other variant only casts value and returns Unit.INSTANCE.
         default:
            l2.n1_2.a_2 item = (l2.n1_2.a_2)value;
            return Unit.INSTANCE;
      }
   }
}
