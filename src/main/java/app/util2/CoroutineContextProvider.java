/*
 * Returns l1_2.f applied to the stored scope's coroutine context, read fresh on every call.
 */
package app.util2;

public final class CoroutineContextProvider implements tv.a_2 {
   public final ty.b0_2 scope;

   public CoroutineContextProvider(ty.b0_2 scope) {
      this.scope = scope;
   }

   @Override
   public final Object invoke() {
      return l1_2.f(this.scope.getCoroutineContext());
   }
}
