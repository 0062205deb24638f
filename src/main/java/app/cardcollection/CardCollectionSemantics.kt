/*
 * Semantics block that marks the node it is applied to as hidden from accessibility services.
 */
package app.cardcollection

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.SemanticsPropertyReceiver

class CardCollectionSemantics : Function1<SemanticsPropertyReceiver, Unit> {
    override fun invoke(receiver: SemanticsPropertyReceiver) {
        receiver.set(SemanticsProperties.HideFromAccessibility, Unit)
    }
}
