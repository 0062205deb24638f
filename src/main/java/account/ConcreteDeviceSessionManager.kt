/*
 * Keeps one DeviceSession per project in that project's session storage and creates it lazily from
 * the current user id in the shared value cache. When constructed, it launches a coroutine in the
 * given scope that ensures a session for each non-null project the descriptor's state emits, until
 * that scope is cancelled.
 */
package account

import app.accessors.currentUserId
import app.accessors.sessionStorage
import app.accessors.storage
import content.manager.ContentDescriptor
import app.localstorage.ProjectLocalStorage
import com.allevan.pelvalia.models.DeviceSession
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch

class ConcreteDeviceSessionManager(
    val projectStore: ProjectLocalStorage,
    scope: CoroutineScope,
    descriptor: ContentDescriptor,
) : DeviceSessionManager {

    init {
        // Creates a session for each project the descriptor emits.
        scope.launch {
            descriptor.state().filterNotNull().collect { getOrCreateSession(it) }
        }
    }

    /**
     * Synchronized so that concurrent calls on this instance cannot both see no session and store
     * two different ones.
     */
    @Synchronized override fun getOrCreateSession(project: String): DeviceSession {
        val storage = projectStore.forProject(project).storage
        return storage.sessionStorage.deviceSession.get() ?: DeviceSession(projectStore.valueCache.currentUserId().get()).also {
            storage.sessionStorage.deviceSession.set(it)
        }
    }

    /**
     * Always replaces any existing session with a new one for the current user id.
     */
    override fun resetSession(project: String) {
        projectStore.forProject(project).storage.sessionStorage.deviceSession.set(DeviceSession(
            projectStore.valueCache.currentUserId().get()
        ))
    }
}
