package app.ui

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.invisibleToUser

/**
 * Hides the decorative icon from accessibility services; the banner's text says it all.
 */
class SemanticsInitializer : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(p1: SemanticsPropertyReceiver) {
        p1.invisibleToUser()
    }
}
