/*
 * Packs the two floats of an n_2 into a u1.b_2 long: raw bits of a in the high 32 bits, raw bits
 * of b in the low 32.
 */
package app.util2;

public final class FloatPairToLongWrapper implements tv.l_2 {
   @Override
   public final Object invoke(Object value) {
      n_2 vector = (n_2)value;
      float x = vector.a;
      float y = vector.b;
      long high = Float.floatToRawIntBits(x);
      long packed = Float.floatToRawIntBits(y) & 4294967295L | high << 32;
      return new u1.b_2(packed);
   }
}
