/*
 * Passes the Integer argument to a new m_2 and returns that wrapper.
 */
package app.util2;

public final class IntWrapperFactory implements tv.l_2 {
   @Override
   public final Object invoke(Object value) {
      return new m_2((Integer)value);
   }
}
