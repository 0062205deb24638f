package app.modules

import androidx.lifecycle.ViewModel
import attendee.AttendeeService
import app.localstorage.ProjectLocalStorage
import manager.RegistrationManager
import app.prepare.PrepareResult
import com.allevan.pelvalia.account.registration.model.RegistrationResponse

/**
 * The registration screen's model: prepares the page and hands the page's messages to the
 * registration manager.
 */
class RegistrationViewModel(
    val localStorage: ProjectLocalStorage,
    val attendeeService: AttendeeService,
    val registrationManager: RegistrationManager,
) : ViewModel() {
    /** The page to load, the device-linking [url] when given; null without a configuration. */
    suspend fun prepareRegistration(url: String? = null): PrepareResult? = registrationManager.prepare(url)

    /** A message the page posted through the bridge; true once the device is registered. */
    suspend fun onPageMessage(response: RegistrationResponse): Boolean = registrationManager.complete(response)
}
