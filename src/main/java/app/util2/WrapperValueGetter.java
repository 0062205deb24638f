/*
 * Returns the field a of an m_2 argument directly, with no conversion.
 */
package app.util2;

public final class WrapperValueGetter implements tv.l_2 {
   @Override
   public final Object invoke(Object value) {
      return ((m_2)value).a;
   }
}
