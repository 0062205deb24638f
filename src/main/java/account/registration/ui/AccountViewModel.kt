package account.registration.ui

import androidx.lifecycle.ViewModel
import app.localstorage.ProjectLocalStorage
import app.storage.pelvaliaStorage
import context.GlobalContextHolder
import kotlinx.coroutines.flow.Flow

/**
 * The registration screen's view of the account: whether this device is registered.
 */
class AccountViewModel : ViewModel() {
    val isRegistered: Flow<Boolean> = GlobalContextHolder.resolve<ProjectLocalStorage>().pelvaliaStorage().isRegistered.flow
}
