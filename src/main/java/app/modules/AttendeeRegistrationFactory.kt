/*
 * Stateless factory building a new RegistrationViewModel from local storage, attendee service and
 * registration manager, passed in that argument order.
 */
package app.modules

import app.localstorage.ProjectLocalStorage
import attendee.AttendeeService
import manager.RegistrationManager

object AttendeeRegistrationFactory : Function3<ProjectLocalStorage, AttendeeService, RegistrationManager, Any> {
    override fun invoke(p0: ProjectLocalStorage, p1: AttendeeService, p2: RegistrationManager): Any {
        return RegistrationViewModel(p0, p1, p2)
    }
}
