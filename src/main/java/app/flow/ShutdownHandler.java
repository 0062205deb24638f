/*
 * Completion callback that, under recomposer.c, joins the runner's failure to the stored cause
 * through b5.b_2.b when both exist and the failure is not a CancellationException. It then records
 * cause in recomposer.e and moves state u to ShutDown.
 */
package app.flow;

import java.util.concurrent.CancellationException;

public final class ShutdownHandler implements tv.l_2 {
    public final s3_2 recomposer;
    public final Throwable $cause;

    public ShutdownHandler(s3_2 recomposer, Throwable cause) {
        this.recomposer = recomposer;
        this.$cause = cause;
    }

    @Override
    public final Object invoke(Object obj) {
        s3_2 recomposer = this.recomposer;
        Throwable cause = this.$cause;
        Throwable runnerCause = (Throwable) obj;
        synchronized (recomposer.c) {
            if (cause != null && runnerCause != null && !(runnerCause instanceof CancellationException)) {
                b5.b_2.b(cause, runnerCause);
            }
            recomposer.e = cause;
            wy.k1_2 state = recomposer.u;
            state.m(null, s3_2.d_2.ShutDown);
        }
        return Unit.INSTANCE;
    }
}
