/*
 * Produces a value chosen by kind. Kind 0 returns the L(0L) position of the coordinates held in
 * the target's T state, wrapped in a u1.b_2. Any other kind builds a new EventQueryDao_Impl over
 * the target as an EventDatabase_Impl.
 */
package app.compose;

import com.allevan.event.dao.EventDatabase_Impl;

public final class k1_2 implements tv.Function0 {
    public final int a;
    public final Object b;

    public k1_2(Object target, int kind) {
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
                    l2.y_2 coordinates = (l2.y_2) ((l1_2) target).T.getValue();
                    // When T holds null, the fixed constant is wrapped instead, so kind 0 always
                    // returns a u1.b_2.
                    long position = coordinates != null ? coordinates.L(0L) : 9205357640488583168L;
                    return new u1.b_2(position);
                }
            default:
                {
                    EventDatabase_Impl database = (EventDatabase_Impl) target;
                    int classInit = EventDatabase_Impl.classInitTrigger;
                    return new eventquery.EventQueryDao_Impl(database);
                }
        }
    }
}
