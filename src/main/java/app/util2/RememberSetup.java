/*
 * Effect callback that passes the stored entry to owner.a's d method and then sets owner.b to
 * TRUE. It returns a new p0_2 for owner and entry, and every call repeats both steps.
 */
package app.util2;

public final class RememberSetup implements tv.l_2 {
   public final k0_2 owner;
   public final k0_2.a_2 entry;

   public RememberSetup(k0_2 owner, k0_2.a_2 entry) {
      this.owner = owner;
      this.entry = entry;
   }

   @Override
   public final Object invoke(Object value) {
      a1.b1_2 effectScope = (a1.b1_2)value;
      k0_2 owner = this.owner;
      c1.c_2 entries = owner.a;
      k0_2.a_2 entry = this.entry;
      entries.d(entry);
      owner.b.setValue(Boolean.TRUE);
      return new p0_2(owner, entry);
   }
}
