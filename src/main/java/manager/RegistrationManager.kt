package manager

import account.DeviceSessionManager
import app.localstorage.ProjectLocalStorage
import app.prepare.PrepareResult
import app.repository.RegistrationRepository
import app.storage.pelvaliaStorage
import attendee.AttendeeService
import com.allevan.pelvalia.account.registration.model.RegistrationData
import com.allevan.pelvalia.account.registration.model.RegistrationResponse
import com.allevan.pelvalia.localstorage.PelvaliaState
import kotlinx.serialization.json.Json
import okhttp3.HttpUrl.Companion.toHttpUrl

/**
 * Runs the web registration: gives the page to load with the device session cookie, and stores
 * what the page hands back through the app's bridge (code, attendee id, token, first name), after
 * which the attendee's full data is fetched.
 */
class RegistrationManager(
    private val localStorage: ProjectLocalStorage,
    private val repository: RegistrationRepository,
    private val deviceSessionManager: DeviceSessionManager,
    private val attendeeService: AttendeeService,
) {
    private val json = Json { ignoreUnknownKeys = true }

    /**
     * The registration page of the configuration (or [url], a device-linking page), with the
     * brand, event and project; null without a configuration.
     */
    suspend fun prepare(url: String?): PrepareResult? {
        val config = repository.configuration() ?: return null
        val page = (url ?: config.activationUrl).toHttpUrl().newBuilder()
            .addQueryParameter("brandId", config.brandId)
            .addQueryParameter("eventId", config.eventId)
            .build().toString()
        val session = deviceSessionManager.getOrCreateSession(config.project)
        return PrepareResult(page, "device_session=${session.id}")
    }

    /**
     * A message of the page; an "attendeeAuthenticated" message (the registration or the linked
     * account) registers this device. True once stored.
     */
    suspend fun complete(message: String): Boolean =
        runCatching { json.decodeFromString(RegistrationResponse.serializer(), message) }.getOrNull()?.let { complete(it) } ?: false

    /** The page's message as the bridge decoded it; true once an "attendeeAuthenticated" is stored. */
    suspend fun complete(response: RegistrationResponse): Boolean {
        if (response.type != "attendeeAuthenticated") return false
        val data = json.decodeFromJsonElement(RegistrationData.serializer(), response.data)
        val storage = localStorage.pelvaliaStorage()
        storage.qrCode.set(data.qrCode)
        storage.attendeeId.set(data.attendeeId)
        storage.authToken.set(data.authToken)
        storage.state.set(storage.state.get().copy(attendee = PelvaliaState.Attendee(firstName = data.attendee?.firstName)))
        storage.isRegistered.set(true)
        attendeeService.refreshAttendee()
        return true
    }
}
