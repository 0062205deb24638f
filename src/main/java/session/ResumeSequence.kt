/*
 * Applies content on the manager's scope and waits for it. Unless only restoring, it then joins
 * the resuming sequence job and applies content again, finishing each step before the next.
 */
package session

import kotlinx.coroutines.launch

class ResumeSequence(
    private val manager: ConcreteSessionManager,
    private val restoreOnly: Boolean,
) {
    suspend fun run() {
        val m = manager
        val scope = m.scope
        val applyContent = scope.launch { ApplyContentIfNeeded(m).run() }
        applyContent.join()
        if (restoreOnly) return
        val holder = m.sequenceJob(resuming = true)
        if (holder != null) holder.job.join()
        val applyContent2 = scope.launch { ApplyContentIfNeeded(m).run() }
        applyContent2.join()
    }
}
