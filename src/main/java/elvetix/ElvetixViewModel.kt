/*
 * Checks a fan into a venue through the Elvetix API and queues the check-in as a deferred command
 * when the direct call fails. The project name, stored project secret and session id feed an
 * ElvetixApiCaller. Unrecoverable and cancellation errors propagate to the caller. Any other
 * exception leads to a JSON-encoded ElvetixCheckIn being scheduled under the shared elvetix key.
 */
package elvetix

import account.DeviceSessionManager
import androidx.lifecycle.ViewModel
import com.allevan.core.deferredcommand.DeferredCommandKey
import com.allevan.core.deferredcommand.DeferredCommandState
import com.allevan.pelvalia.elvetix.ElvetixCheckIn
import content.manager.ContentDescriptor
import context.GlobalContextHolder
import com.allevan.core.deferredcommand.DeferredCommandManager as DeferredCommandScheduler
import app.resolve.resolve as unwrap
import errors.UnrecoverableException
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.serialization.json.Json as EventPassDecoder
import http.HttpLogger
import links.LinksRepositoryKey
import localization.LocalizationService
import app.logging.Logger2
import app.logging.errorWithDefaults
import app.dialogs.RouteNavigator
import permissions.PermissionHandler
import preferences.preferencesOf
import app.localstorage.ProjectLocalStorage
import app.pelvalia.PelvaliaApi

class ElvetixViewModel(
    private val settings: PelvaliaApi,
    private val authService: PermissionHandler,
    private val deviceInfo: LocalizationService,
    private val analytics: HttpLogger,
    private val projectProvider: ContentDescriptor,
    private val projectRepository: DeviceSessionManager,
    private val userPreferences: ProjectLocalStorage,
    private val locationService: LinksRepositoryKey,
    private val notificationService: RouteNavigator,
    private val commandScheduler: DeferredCommandScheduler,
    private val logger: Logger2
) : ViewModel() {

    /**
     * Returns normally both when the check-in succeeds and when it is deferred. With no project
     * name, it logs an error and returns before any call.
     */
    internal suspend fun checkIn(venueId: String, fanId: String) {
        val projectId = projectProvider.name ?: run {
            logger.errorWithDefaults("Trying to check in with no project")
            return
        }

        val projectSecret = preferencesOf(userPreferences.projectKeys).secret().get() ?: ""

        // Reuses the project's session or creates one, and sends its id as the session token.
        val sessionToken = projectRepository.getOrCreateSession(projectId).id

        val api = ElvetixApiCaller(projectSecret, settings)
        // On success it returns here, so nothing is scheduled.
        try {
            api.checkIn(fanId, venueId, sessionToken)
            return
        } catch (e: UnrecoverableException) {
            throw e
        } catch (e: CancellationException) {
            throw e
        } catch (ignored: Exception) {
        }

        // The direct check-in failed, so it is stored as a deferred command instead
        val checkinEvent = ElvetixCheckIn(
            checkInUrl = fanId,
            moduleId = venueId,
            project = projectId
        )
        val defKey = DeferredCommandKey.elvetix

        // The encoder comes from unwrap run against the global context, so that context must be
        // available when the fallback runs.
        val command = with (GlobalContextHolder.get()) {
            val encoder: EventPassDecoder = unwrap()
            // The payload is the check-in encoded to a string, then UTF-8 bytes, tagged with the
            // shared elvetix key.
            DeferredCommandState(defKey, encoder.encodeToString(ElvetixCheckIn.serializer(), checkinEvent).toByteArray(Charsets.UTF_8))
        }
        // Reached only after the API call threw an ordinary exception, so the queued command
        // stands in for the failed check-in.
        commandScheduler.schedule(command)
    }
}
