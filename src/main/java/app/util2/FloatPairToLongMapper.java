/*
 * Packs the two floats of an n_2 into a k3.h_2 long: raw bits of a in the high 32 bits, raw bits
 * of b in the low 32.
 */
package app.util2;

public final class FloatPairToLongMapper implements tv.l_2 {
   @Override
   public final Object invoke(Object value) {
      n_2 vector = (n_2)value;
      float x = vector.a;
      float y = vector.b;
      long high = Float.floatToRawIntBits(x);
      // The mask keeps y's sign bit from filling the high half after widening to long.
      long packed = Float.floatToRawIntBits(y) & 4294967295L | high << 32;
      return new k3.h_2(packed);
   }
}
