package app.calrerel.login

import androidx.lifecycle.ViewModel
import app.calrerel.login2.CalrerelLoginFragment.ViewState
import kotlinx.coroutines.flow.MutableStateFlow
import app.localstorage.ProjectLocalStorage
import app.localstorage.UserPropertyKey
import app.localstorage.toScope
import app.ticketing.CalrerelMemberRepository

/**
 * Holds the dependencies and the login screen's state. The coroutine classes read both properties,
 * which is why they are public.
 */
class CalrerelLoginViewModel(val calrerelMemberRepository: CalrerelMemberRepository, val localStorage: ProjectLocalStorage) : ViewModel() {

    /** The login screen's state, kept across the screen's recreation; "link sent" while an address is stored. */
    internal val viewState = MutableStateFlow(if (localStorage.projectKeys.toScope().email.get()[UserPropertyKey.CALREREL.name] == null) ViewState.EMAIL_VALIDATION else ViewState.EMAIL_RESENT)

    internal fun setViewState(state: ViewState) {
        viewState.value = state
    }

    /** Asks [apiUrl] to send [email] a magic link to [magicLink]; true once sent (the e-mail is then stored). */
    suspend fun sendMagicLink(apiUrl: String, email: String, magicLink: String): Boolean =
        SendMagicLinkCoroutine(this, apiUrl, email, magicLink)()

    /** Verifies a magic link's [token] at [apiUrl]; true once the member's key is stored. */
    suspend fun verifyToken(apiUrl: String, token: String): Boolean = VerifyTokenCoroutine(this, token, apiUrl)()
}
