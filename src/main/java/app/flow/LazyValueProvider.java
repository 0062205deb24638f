/*
 * For kind 0 it calls H() on an s3_2 target and returns Unit; for any other kind it returns the
 * target itself, cast to y2.b_2.
 */
package app.flow;

public final class LazyValueProvider implements tv.a_2 {
    public final int kind;
    public final Object target;

    public LazyValueProvider(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        int kind = this.kind;
        Object target = this.target;
        switch (kind) {
            case 0:
                ((s3_2) target).H();
                return Unit.INSTANCE;
            default:
                return (y2.b_2) target;
        }
    }
}
