/*
 * Holds the attendee service and a cookie string, built once at construction from the current
 * projectKeys value.
 */
package survey

import androidx.lifecycle.ViewModel
import app.localstorage.ProjectLocalStorage
import attendee.AttendeeService
import storage.StorageReader

class SessionViewModel(
  localStorage: ProjectLocalStorage,
  val attendeeService: AttendeeService
): ViewModel() {
  val cookie = "mobile=${StorageReader.open(localStorage.projectKeys).current().value()}; path=/; Secure;"
}
