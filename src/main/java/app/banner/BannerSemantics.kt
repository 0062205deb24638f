/*
 * A semantics block, usable wherever a (SemanticsPropertyReceiver) -> Unit is expected, that marks
 * its node as a heading.
 */
package app.banner

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.SemanticsPropertyReceiver

internal class BannerSemantics : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(receiver: SemanticsPropertyReceiver) {
        receiver.set(SemanticsProperties.Heading, Unit)
    }
}
