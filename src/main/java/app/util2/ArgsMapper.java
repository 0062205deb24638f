/*
 * Copies the four fields a, b, c_4 and d of a u1.c_2 into a new p_2.
 */
package app.util2;

public final class ArgsMapper implements tv.l_2 {
   @Override
   public final Object invoke(Object value) {
      u1.c_2 rect = (u1.c_2)value;
      return new p_2(rect.a, rect.b, rect.c_4, rect.d);
   }
}
