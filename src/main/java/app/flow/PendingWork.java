/*
 * Deferred action that replays one z1_2 unit of work by passing its key a, scope g and value b to
 * the composer's d0.
 */
package app.flow;

public final class PendingWork implements tv.a_2 {
    public final x_2 composer;
    public final z1_2 pendingWork;

    public PendingWork(x_2 composer, z1_2 pendingWork) {
        this.composer = composer;
        this.pendingWork = pendingWork;
    }

    @Override
    public final Object invoke() {
        z1_2 work = this.pendingWork;
        w1_2<Object> key = work.a;
        a3_2 scope = work.g;
        Object value = work.b;
        this.composer.d0(key, scope, value);
        return Unit.INSTANCE;
    }
}
