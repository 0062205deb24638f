/*
 * Runs the manager's initializer once while its initialization flag is set, then clears the flag.
 * Otherwise it takes any pending content and passes it to the content manager to process.
 */
package session

import app.logging.debug

class ApplyContentIfNeeded(
    private val manager: ConcreteSessionManager,
) {
    suspend fun run() {
        val m = manager
        val logger = m.logger
        if (m.needsInitialization) {
            logger.debug("Initializing content")
            m.initializer.initialize()
            logger.debug("Finished initializing")
            // The flag is cleared only after initialize returns, so if it throws, the next run
            // initializes again.
            m.needsInitialization = false
            return
        }
        logger.debug("Looking for content to apply")
        val contentManager = m.contentManager
        val pending = contentManager.pending()
        if (pending == null) {
            logger.debug("No content to apply")
            return
        }
        val applied = contentManager.process(pending, false)
        if (applied == null) {
            logger.debug("No content to apply")
        }
    }
}
