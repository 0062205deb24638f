package app.notification

import android.content.Context
import androidx.core.app.NotificationManagerCompat
import app.content.ContentSource
import app.localstorage.ProjectLocalStorage
import app.logging.Logger2
import app.resolve.Lookup
import com.allevan.core.recipe.CoreConfigurationHolder
import content.manager.ContentDescriptor
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.withContext

/**
 * The NotificationApi: keeps the push token and registers it with the notification API that the
 * Core configuration names, for the current project ([projectHolder]). One registration runs at a
 * time; [RegisterFlow] does the work and calls [release] on every way out.
 */
class ConcreteNotificationRepository(
    val projectHolder: ContentDescriptor,
    val klass: Lookup<ProjectLocalStorage>,
    val contentSource: ContentSource,
    val configurationHolder: CoreConfigurationHolder,
    val context: Context,
    val logger: Logger2
) : NotificationApi {

    private val mutex = Mutex()

    /**
     * The token of the registration holding [mutex]; null while none runs.
     */
    @Volatile
    private var owner: Any? = null

    private val storage: NotificationRepository
        get() = klass.resolve().valueCache.notificationRepository()

    override fun setCurrentPushToken(token: String) {
        storage.currentPushToken.set(token)
    }

    /**
     * True once a registration is stored, that is after the server accepted it.
     */
    override fun isRegistered(): Boolean = storage.lastRegistration.get() != null

    /**
     * Reconciles the stored registration with the current Core configuration once it is known:
     * unregisters an outdated one, registers [token] (opted in when notifications are enabled) and
     * stores it. Failures are logged by RegisterFlow and leave the stored registration as it was.
     */
    override suspend fun register(token: String) {
        val lock = Any()
        mutex.lock(lock)
        owner = lock
        try {
            RegisterFlow(
                configurationHolder.config.filterNotNull(),
                this,
                token,
                klass.resolve(),
                NotificationManagerCompat.from(context).areNotificationsEnabled()
            ).first()
        } finally {
            // RegisterFlow has released already unless it was cancelled or threw on its way.
            if (owner === lock) release()
        }
    }

    /**
     * Runs the server call and the storing of its result without cancellation, so a stored
     * registration always matches what the server holds.
     */
    suspend fun runLocked(block: suspend () -> Any?): Any? = withContext(NonCancellable) { block() }

    /**
     * Ends the running registration; does nothing when none holds the lock.
     */
    fun release() {
        val lock = owner ?: return
        owner = null
        mutex.unlock(lock)
    }

    /**
     * The notification API URL with its local-storage parameters ({key} templates) filled in; a URL
     * without templates is used as it is.
     */
    fun resolveApiUrl(apiUrl: String): String =
        if ('{' in apiUrl) klass.resolve().substituteParameters(apiUrl) else apiUrl

    /**
     * The project as the server knows it: its name.
     */
    fun resolveProject(project: String): String = project
}
