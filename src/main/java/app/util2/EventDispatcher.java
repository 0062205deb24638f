/*
 * Calls d on the m1.x_2 obtained through getValue from y1_2.b, passing the item, y1_2.a and null.
 * It returns Unit.
 */
package app.util2;

public final class EventDispatcher implements tv.l_2 {
   @Override
   public final Object invoke(Object value) {
      a1_2 item = (a1_2)value;
      ((m1.x_2)((ev.k_2)y1_2.b).getValue()).d(item, y1_2.a, null);
      return Unit.INSTANCE;
   }
}
