/*
 * Contract for suspending pause and resume of a session.
 */
package session

interface SessionManager {
    suspend fun pause()

    /**
     * The flag selects a restore-only resume.
     */
    suspend fun resume(
        restoreOnly: Boolean,
    )
}
