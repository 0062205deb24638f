package content.manager

import kotlinx.coroutines.flow.SharedFlow

interface ContentDescriptor {

    /**
     * The project changes as they happen, and the current project's name.
     */
    fun state(): SharedFlow<String?>

    val name: String?
}
