/*
 * Re-runs n0_2.b for an array of f3_2 values and their content on the given composer, passing
 * changed with its lowest bit forced on and mapped through j3_2.d. The Integer argument is unboxed
 * but unused.
 */
package app.flow;

public final class GroupsContentRunner implements tv.p_2 {
    public final f3_2[] values;
    public final tv.p_2 content;
    public final int changed;

    public GroupsContentRunner(f3_2[] values, tv.p_2 content, int changed) {
        this.values = values;
        this.content = content;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        r_2 composer = (r_2) obj;
        ((Integer) obj2).intValue();
        int updatedChanged = j3_2.d(changed | 1);
        n0_2.b(values, content, composer, updatedChanged);
        return Unit.INSTANCE;
    }
}
