/*
 * Shows the draft banner card over the screen while the flag repository holds a passcode.
 */
package app.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Card
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.press.CompositionLocals.LocalLocalizationService

/**
 * Over every screen: the draft content banner while a draft passcode is set.
 */
@Composable
internal fun AppOverlayContent(overlay: AppOverlay) {
    // A null flow leaves the passcode null and the banner hidden; otherwise the flow's latest
    // value, starting from the stored passcode, drives recomposition.
    val passcode = overlay.flagRepository.passcodeFlow()?.collectAsState(overlay.flagRepository.passcode)?.value
    if (passcode != null) {
        CompositionLocalProvider(LocalLocalizationService provides overlay.strings) {
            Card(Modifier.padding(8.dp), content = draftBannerContent)
        }
    }
}
