/*
 * Adapts a Handler to Executor: each execute posts the runnable to that handler's queue instead of
 * running it on the caller's thread.
 */
package api.lifecycle;

import android.os.Handler;

import java.util.concurrent.Executor;

public final class HandlerExecutor implements Executor {
    public final Handler handler;
    public HandlerExecutor(e9.h_2 handler) {
        this.handler = handler;
    }

    @Override
    public final void execute(Runnable runnable) {
        handler.post(runnable);
    }
}
