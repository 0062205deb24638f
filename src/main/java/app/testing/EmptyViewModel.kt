/*
 * Defines a ViewModel that holds no state and has an empty onCleared, together with one shared
 * factory that returns a new EmptyViewModel whatever class is requested.
 */
package app.testing

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class EmptyViewModel : ViewModel() {
  override fun onCleared() {}

  companion object {
    val FACTORY =
      object : ViewModelProvider.Factory {
        // The cast is unchecked, so asking for any other ViewModel class fails later, at the
        // caller's use of the result.
        override fun <T : ViewModel> create(c: Class<T>): T = EmptyViewModel() as T
      }
  }
}
