/*
 * Asks the manager for its non-resuming sequence job and, if one is returned, suspends until that
 * job completes.
 */
package session

import app.logging.debug

class PauseSequence(
    private val manager: ConcreteSessionManager,
) {
    suspend fun run() {
        val logger = manager.logger
        logger.debug("starting pause")
        val holder = manager.sequenceJob(resuming = false)
        if (holder != null) holder.job.join()
        logger.debug("pause done")
    }
}
