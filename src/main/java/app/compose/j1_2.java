/*
 * Produces a value chosen by kind. Kind 0 wraps the V position of the l1_2 target in a new u1.b_2.
 * Any other kind builds a new EventDao_Impl over the target, which must then be an
 * EventDatabase_Impl. A target of the wrong type for its kind throws ClassCastException.
 */
package app.compose;

import com.allevan.event.dao.EventDatabase_Impl;

public final class j1_2 implements tv.Function0 {
    public final int a;
    public final Object b;

    public j1_2(Object target, int kind) {
        a = kind;
        b = target;
    }

    @Override // tv.Function0
    public final Object invoke() {
        int kind = this.a;
        Object target = this.b;
        switch (kind) {
            case 0:
                {
                    long position = ((l1_2) target).V;
                    return new u1.b_2(position);
                }
            default:
                {
                    EventDatabase_Impl database = (EventDatabase_Impl) target;
                    int classInit = EventDatabase_Impl.classInitTrigger;
                    return new eventdao.EventDao_Impl(database);
                }
        }
    }
}
