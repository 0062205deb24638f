/*
 * Unpacks the long in a u1.e_2 into an n_2 of two floats. The high 32 bits become the first float
 * and the low 32 bits the second.
 */
package app.util2;

public final class LongToFloatPairMapper implements tv.l_2 {
   @Override
   public final Object invoke(Object value) {
      long packed = ((u1.e_2)value).a;
      float x = Float.intBitsToFloat((int)(packed >> 32));
      return new n_2(x, Float.intBitsToFloat((int)(packed & 4294967295L)));
   }
}
