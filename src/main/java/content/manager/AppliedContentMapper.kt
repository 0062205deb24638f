/*
 * Pairs a content's project with the timestamp of its latest state, or yields null when that
 * latest state is not State.Applied.
 */
package content.manager

import com.allevan.core.content.manager.Content
import com.allevan.core.content.manager.State
import java.time.Instant

internal class AppliedContentMapper : (Content) -> Pair<String, Instant>? {
    override fun invoke(content: Content): Pair<String, Instant>? {
        return (content.stateHistory.getLatestState() as? State.Applied)?.timestamp?.let { timestamp ->
            content.project to timestamp
        }
    }
}
