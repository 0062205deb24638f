/*
 * Contract for setting, clearing, reading and observing a draft-content passcode, for the current
 * project or a named one.
 */
package allevan.draftcontent

import kotlinx.coroutines.flow.Flow

interface DraftContentManager {
    suspend fun setPasscode(passcode: String)

    fun clearPasscode()

    fun passcodeFlow(): Flow<String?>?

    val passcode: String?
    fun getProjectPasscode(project: String): String?
}
