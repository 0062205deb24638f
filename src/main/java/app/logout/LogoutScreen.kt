/*
 * The screen shows one view for the current LogoutState. loggedOut is checked before loggingOut,
 * and when neither is set the confirmation and the button appear. onLogout is wired only to that
 * button, so it can only be pressed from the confirmation view.
 */
package app.logout

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import context.GlobalContextHolder
import app.resolve.resolveOrNull
import localization.LocalizationService
import localization.localize

/**
 * The logout screen: a confirmation with the logout button, a progress indicator while logging
 * out, then the logged-out notice. Texts come from the localization keys below.
 */
@Composable
fun LogoutScreen(state: LogoutState, onLogout: () -> Unit) {
    // resolveOrNull lets the screen render without a localization service, and then every text
    // uses its English fallback.
    val localization = GlobalContextHolder.get().resolveOrNull<LocalizationService>()
    fun text(key: String, fallback: String) = localization?.getString(key) ?: fallback

    Column(
        modifier = Modifier.fillMaxSize().padding(24.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // If both flags were true the done notice would win; DataCleaner also clears loggingOut
        // when it sets loggedOut.
        when {
            state.loggedOut -> Text(text("pelvalia_logout_done", "You are logged out."))
            state.loggingOut -> CircularProgressIndicator()
            else -> {
                Text(text("pelvalia_logout_message", "Log out of your account on this device?"))
                Button(onClick = onLogout, modifier = Modifier.padding(top = 16.dp)) {
                    Text(text("pelvalia_logout_button", "Log out"))
                }
            }
        }
    }
}
