/*
 * One-argument callback chosen by kind: 0 passes the argument to b on a u0_2 target, and any other
 * kind clears field j of an sm.b_2 target, with the Throwable argument unused.
 */
package app.flow;

public final class ConsumerTask implements tv.l_2 {
    public final int kind;
    public final Object target;

    public ConsumerTask(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke(Object obj) {
        int kind = this.kind;
        Object target = this.target;
        switch (kind) {
            case 0:
                ((u0_2) target).b(obj);
                return Unit.INSTANCE;
            default: {
                sm.b_2 owner = (sm.b_2) target;
                Throwable cause = (Throwable) obj;
                owner.j = null;
                return Unit.INSTANCE;
            }
        }
    }
}
