package app.eventpass

import androidx.lifecycle.ViewModel
import app.localstorage.ProjectLocalStorage

class EventPassViewModel(
  val repository: ProjectLocalStorage
) : ViewModel() {

  /**
   * Both fields are non-null; barcodeDataContinuation turns missing inputs into empty strings.
   */
  data class BarcodeViewData(val barcodeValue: String, val userFirstName: String) {}
}
