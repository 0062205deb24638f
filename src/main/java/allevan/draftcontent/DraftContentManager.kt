package allevan.draftcontent

import wy.h_2

interface DraftContentManager {
    suspend fun setPasscode(passcode: String)

    fun clearPasscode()

    /**
     * Nullable here; the concrete manager always returns a flow.
     */
    fun passcodeFlow(): h_2<String?>?

    val passcode: String?
    fun getProjectPasscode(project: String): String?
}
