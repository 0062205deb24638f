package app.modules

import androidx.lifecycle.ViewModel
import app.fragment.AttendeeService
import app.localstorage.ProjectLocalStorage
import app.remotestate.RegistrationManager

/**
 * Only holds its three dependencies and declares no behaviour of its own.
 */
class RegistrationViewModel(
    val localStorage: ProjectLocalStorage,
    val attendeeService: AttendeeService,
    val registrationManager: RegistrationManager,
) : ViewModel()
