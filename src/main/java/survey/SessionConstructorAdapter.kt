package survey

import app.localstorage.ProjectLocalStorage
import attendee.AttendeeService

/**
 * Casts the first argument to ProjectLocalStorage and the second to AttendeeService, so swapped
 * arguments throw.
 */
object SessionConstructorAdapter : (Any?, Any?) -> Any? {
  override fun invoke(p1: Any?, p2: Any?): Any? {
    return SessionViewModel(p1 as ProjectLocalStorage, p2 as AttendeeService)
  }
}
