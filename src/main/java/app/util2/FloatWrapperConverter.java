/*
 * Wraps the field a of an m_2 in a new k3.f_2.
 */
package app.util2;

public final class FloatWrapperConverter implements tv.l_2 {
   @Override
   public final Object invoke(Object value) {
      return new k3.f_2(((m_2)value).a);
   }
}
