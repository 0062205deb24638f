/*
 * Pending result whose b returns the given Status itself as the result, with no separate result
 * object.
 */
package api.lifecycle;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BasePendingResult;

public final class StatusPendingResult extends BasePendingResult {
    public StatusPendingResult(p8.g_2 client) {
        super(client);
    }

    @Override
    public final p8.l_2 b(Status status) {
        return status;
    }
}
