/*
 * Listener that, when a(Status) is called, removes its pending result from the registry's
 * pendingResults map and ignores the status.
 */
package api.lifecycle;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BasePendingResult;

public final class PendingRemovalListener implements p8.i.a_2 {
    public final PendingResultsRegistry registry;
    public final BasePendingResult pendingResult;

    public PendingRemovalListener(PendingResultsRegistry registry, n8.l_2 pendingResult) {
        this.registry = registry;
        // The cast throws ClassCastException at construction if the given call is not a
        // BasePendingResult.
        this.pendingResult = (BasePendingResult) pendingResult;
    }

    @Override
    public final void a(Status status) {
        registry.pendingResults.remove(this.pendingResult);
    }
}
