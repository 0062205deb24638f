package elvetix

import account.DeviceSessionManager
import app.localstorage.ProjectLocalStorage
import app.logging.Logger2
import app.logging.errorWithDefaults
import app.pelvalia.PelvaliaApi
import com.allevan.core.deferredcommand.DeferredCommandKey
import com.allevan.core.deferredcommand.DeferredCommandManager
import com.allevan.pelvalia.elvetix.ElvetixCheckIn
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import preferences.preferencesOf

/** The check-ins that could not be sent at once, sent again until they land. */
interface ElvetixRepository {
    /** Sends each kept check-in again; those that land (or ran out of attempts) are dropped. */
    suspend fun retry(manager: DeferredCommandManager)

    /** Retries while check-ins are kept, waiting longer after each failed round. */
    fun start(manager: DeferredCommandManager): Job
}

/**
 * The check-in repository: the kept check-ins are decoded from their deferred commands and sent
 * as [ElvetixViewModel] sends them, signed with the secret and the device session of the project
 * each was made in.
 */
class BitmapDataLoader(
    private val pelvaliaAPI: PelvaliaApi,
    private val localStorage: ProjectLocalStorage,
    private val deviceSessionManager: DeviceSessionManager,
    private val logger: Logger2,
) : ElvetixRepository {
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    override suspend fun retry(manager: DeferredCommandManager) {
        manager.pending.value.filter { it.key == DeferredCommandKey.elvetix }.forEach { command ->
            val checkIn = Json.decodeFromString(ElvetixCheckIn.serializer(), (command.data ?: return@forEach manager.complete(command)).decodeToString())
            val secret = preferencesOf(localStorage.forProject(checkIn.project).projectKeys).secret().get() ?: ""
            val session = deviceSessionManager.getOrCreateSession(checkIn.project).id
            try {
                ElvetixApiCaller(secret, pelvaliaAPI).checkIn(checkIn.checkInUrl, checkIn.moduleId, session)
                manager.complete(command)
            } catch (e: Exception) {
                checkIn.attempts = (attempts[command.id] ?: checkIn.attempts) + 1
                attempts[command.id] = checkIn.attempts
                if (checkIn.attempts >= MAX_ATTEMPTS) {
                    logger.errorWithDefaults("Check-in to ${checkIn.moduleId} dropped after ${checkIn.attempts} attempts", e)
                    manager.complete(command)
                }
            }
        }
    }

    private val attempts = mutableMapOf<String, Int>()

    override fun start(manager: DeferredCommandManager): Job = scope.launch {
        // A change of the kept commands (one landed, a new one kept) restarts the waits; a round
        // under way finishes first, so one landing does not cut the others' requests short.
        manager.pending.collectLatest { commands ->
            var wait = FIRST_WAIT_MS
            while (commands.any { it.key == DeferredCommandKey.elvetix }) {
                delay(wait)
                withContext(NonCancellable) { retry(manager) }
                wait = (wait * 2).coerceAtMost(LAST_WAIT_MS)
            }
        }
    }

    companion object {
        const val FIRST_WAIT_MS = 1_000L
        const val LAST_WAIT_MS = 300_000L
        const val MAX_ATTEMPTS = 20
    }
}
