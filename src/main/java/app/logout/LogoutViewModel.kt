package app.logout

import analytics.track
import android.webkit.CookieManager
import androidx.lifecycle.ViewModel
import app.badges.data.BadgeLocalDataSource
import app.localstorage.ProjectLocalStorage
import app.navigation2.ScreenDestination
import app.storage.pelvaliaStorage
import com.allevan.pelvalia.localstorage.PelvaliaState
import context.GlobalContextHolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.withContext
import screens.Screen

/**
 * What the logout screen shows: the confirmation with its button, the progress while the
 * attendee's data is removed, then the logged-out notice.
 */
data class LogoutState(
    val loggingOut: Boolean = false,
    val loggedOut: Boolean = false,
)

/**
 * The logout screen's view model (bound in LogoutAssembly): the screen sends its events to
 * [eventHandler], then runs [accountLogout] and [dataCleaner] in order.
 */
class LogoutViewModel(
    private val localStorage: ProjectLocalStorage,
) : ViewModel() {

    val uiState = UiState()

    val eventHandler = EventHandler()

    val accountLogout = AccountLogout()

    val dataCleaner = DataCleaner()

    class UiState {
        internal val mutableState = MutableStateFlow(LogoutState())
        val stateFlow: StateFlow<LogoutState> = mutableState.asStateFlow()
    }

    inner class EventHandler {
        fun handle(event: LogoutEvent) {
            when (event) {
                is LogoutEvent.Start -> event.data?.let { data ->
                    GlobalContextHolder.get().track(
                        ScreenDestination(Screen(data.analytics.screenName, "pelvalia_logout"), emptyMap())
                    )
                }
                LogoutEvent.Begin -> uiState.mutableState.value = uiState.stateFlow.value.copy(loggingOut = true)
            }
        }
    }

    /**
     * Forgets the registration: the device is no longer registered, and the pass code, attendee
     * id, auth token, attendee state and the attendee's cached badges are removed.
     */
    inner class AccountLogout {
        suspend fun logout() = withContext(Dispatchers.IO) {
            val storage = localStorage.pelvaliaStorage()
            storage.isRegistered.set(false)
            storage.qrCode.set(null)
            storage.attendeeId.set(null)
            storage.authToken.set(null)
            storage.state.set(PelvaliaState())
            GlobalContextHolder.resolve<BadgeLocalDataSource>().saveBadges(emptyList())
        }
    }

    /**
     * Removes what the registration web page left behind (its cookies), then shows the
     * logged-out notice.
     */
    inner class DataCleaner {
        suspend fun clear() {
            withContext(Dispatchers.Main.immediate) {
                CookieManager.getInstance().removeAllCookies(null)
                uiState.mutableState.value = LogoutState(loggingOut = false, loggedOut = true)
            }
        }
    }
}
