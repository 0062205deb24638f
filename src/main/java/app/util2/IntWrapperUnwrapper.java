/*
 * Returns the field a of an m_2 after an int cast, boxed as Integer.
 */
package app.util2;

public final class IntWrapperUnwrapper implements tv.l_2 {
   @Override
   public final Object invoke(Object value) {
      return (int)((m_2)value).a;
   }
}
