/*
 * Tracks pending results and task sources in two synchronized weak maps, each key with a Boolean
 * flag, so failAll can fail them in bulk. The weak keys let an entry drop out once nothing else
 * references it.
 */
package api.lifecycle;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BasePendingResult;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public final class PendingResultsRegistry {
    public final Map pendingResults = Collections.synchronizedMap(new WeakHashMap<>());

    public final Map taskCompletionSources = Collections.synchronizedMap(new WeakHashMap<>());

    // Fails tracked entries; unless remove is set, only those stored with true.
    public final void failAll(boolean remove, Status status) {
        HashMap methodFailable;
        // Each map is copied under its own lock and the copy is failed outside that lock, so a
        // listener that removes an entry while failAll runs cannot disturb the loop.
        synchronized (pendingResults) {
            methodFailable = new HashMap(pendingResults);
        }
        HashMap taskCompletionSources;
        synchronized (this.taskCompletionSources) {
            taskCompletionSources = new HashMap(this.taskCompletionSources);
        }

        for (Map.Entry entry : (Set<Map.Entry>) methodFailable.entrySet()) {
            // With r1 flagged true and r2 false, remove set to false fails only r1 and remove set
            // to true fails both; neither entry is taken out of the map here.
            if (remove || (Boolean) entry.getValue()) ((BasePendingResult) entry.getKey()).c(status);
        }

        for (Map.Entry entry2 : (Set<Map.Entry>) taskCompletionSources.entrySet()) {
            if (remove || (Boolean) entry2.getValue())
                ((w9.l_2) entry2.getKey()).c(new p8.b_2(status));
        }
    }
}
