/*
 * Casts its argument to a1.b1_2 and, on every call, returns a new x1_2 built on the stored state.
 */
package app.util2;

public final class ComponentFactory implements tv.l_2 {
   public final p1_2 state;

   public ComponentFactory(p1_2 state) {
      this.state = state;
   }

   @Override
   public final Object invoke(Object value) {
      a1.b1_2 effectScope = (a1.b1_2)value;
      return new x1_2(state);
   }
}
