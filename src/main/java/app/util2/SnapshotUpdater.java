/*
 * Applies the stored initial and target values to a k0_2.a_2 only when either differs from what it
 * holds. In that case it stores spec, builds a new m1_2 from spec, n2_2.a and both values, sets
 * the outer instance's b to TRUE, and sets f to false and g to true.
 */
package app.util2;

public final class SnapshotUpdater implements tv.a_2 {
   public final Float initialValue;
   public final k0_2.a_2 state;
   public final Float targetValue;
   public final i0_2 spec;

   public SnapshotUpdater(Float initialValue, k0_2.a_2 state, Float targetValue, i0_2 spec) {
      this.initialValue = initialValue;
      this.state = state;
      this.targetValue = targetValue;
      this.spec = spec;
   }

   @Override
   public final Object invoke() {
      k0_2.a_2 state = this.state;
      Float current = state.a;
      Float initial = this.initialValue;
      // Compares by Float.equals, so a null held value counts as different, while a null stored
      // initialValue would throw NullPointerException.
      if (!initial.equals(current) || !this.targetValue.equals(state.b)) {
         state.a = initial;
         state.b = this.targetValue;
         state.d = this.spec;
         state.e = new m1_2<>(this.spec, n2_2.a, initial, this.targetValue, null);
         state.this$0.b.setValue(Boolean.TRUE);
         state.f = false;
         state.g = true;
      }

      return Unit.INSTANCE;
   }
}
