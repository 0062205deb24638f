/*
 * On each call, passes the stored scope, UNDISPATCHED start and a new p1_2$d for the stored state
 * to q9.r0_2.k. It then returns a new p1_2$e.
 */
package app.util2;

public final class CoroutineLauncher implements tv.l_2 {
   public final ty.b0_2 scope;
   public final p1_2 state;

   public CoroutineLauncher(ty.b0_2 scope, p1_2 state) {
      this.scope = scope;
      this.state = state;
   }

   @Override
   public final Object invoke(Object value) {
      a1.b1_2 effectScope = (a1.b1_2)value;
      ty.d0_2 start = ty.d0_2.UNDISPATCHED;
      p1_2$d block = new p1_2$d(state, null);
      q9.r0_2.k(scope, null, start, block, 1);
      return new p1_2$e();
   }
}
