package app.eventpass

import androidx.lifecycle.ViewModel
import app.localstorage.ProjectLocalStorage
import app.storage.pelvaliaStorage
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine

class EventPassViewModel(
  val repository: ProjectLocalStorage
) : ViewModel() {

  /**
   * The code stored at registration and the attendee's first name; a new value on each change of
   * either.
   */
  val barcodeViewData: Flow<BarcodeViewData> = repository.pelvaliaStorage().let { storage ->
    combine(storage.qrCode.flow, storage.state.flow) { qrCode, state ->
      barcodeDataContinuation(qrCode, state.attendee.firstName)
    }
  }

  /**
   * Both fields are non-null; barcodeDataContinuation turns missing inputs into empty strings.
   */
  data class BarcodeViewData(val barcodeValue: String, val userFirstName: String) {}
}
