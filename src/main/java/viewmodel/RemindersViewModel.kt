package viewmodel

import android.content.Context
import androidx.core.app.NotificationManagerCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.notification.permission2.NotificationPermissionService
import com.allevan.event.recipe.ConfigurationRepository
import com.allevan.event.recipe.EventConfiguration
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import app.localstorage.LocalStorageProperty
import permissions.AuthorizationStatus
import ui.PermissionRequester

/**
 * The reminders screen's state: the configured intervals, the stored lead time (the one that
 * ConcreteScheduleRemindersService schedules with) and the notification permission.
 */
class RemindersViewModel(
    private val permissionService: NotificationPermissionService,
    configurationRepository: ConfigurationRepository,
    /** The stored lead time in minutes; -1 is no reminder. */
    val selectedInterval: LocalStorageProperty<Int?>,
) : ViewModel() {

    data class Storage(val reminderInterval: Int?)

    val configuration: StateFlow<EventConfiguration?> = configurationRepository.configuration

    val storage: StateFlow<Storage> = selectedInterval.flow.map { Storage(it) }
        .stateIn(viewModelScope, SharingStarted.Eagerly, Storage(selectedInterval.get()))

    /** The notification permission as it stands now. */
    val authorization: StateFlow<AuthorizationStatus> get() = MutableStateFlow(permissionService.getPermissionStatus())

    fun isNotificationsEnabled(context: Context): Boolean = NotificationManagerCompat.from(context).areNotificationsEnabled()

    /** Asks for the notification permission; true once it is granted. */
    suspend fun requestPermission(activity: FragmentActivity): Boolean {
        val granted = (activity as? PermissionRequester)?.let { permissionService.requestPermission(it).first() }
            ?: (permissionService.getPermissionStatus() == AuthorizationStatus.Granted)
        return granted
    }
}
