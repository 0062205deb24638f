/*
 * Re-runs n0_2.a for one f3_2 value and its content on the given composer, passing changed with
 * bit 1 set and mapped through j3_2.d. The Integer argument is only unboxed.
 */
package app.flow;

public final class GroupContentRunner implements tv.p_2 {
    public final f3_2 value;
    public final tv.p_2 content;
    public final int changed;

    public GroupContentRunner(f3_2 value, tv.p_2 content, int changed) {
        this.value = value;
        this.content = content;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        r_2 composer = (r_2) obj;
        ((Integer) obj2).intValue();
        int updatedChanged = j3_2.d(changed | 1);
        n0_2.a(value, content, composer, updatedChanged);
        return Unit.INSTANCE;
    }
}
