package unnamed

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.SemanticsPropertyReceiver

/**
 * Semantics block used when the widget has no tap action.
 */
class SemanticsSetup : (SemanticsPropertyReceiver) -> Unit {
	/**
	 * Holds no state, so applyAccessibility builds it only when nothing is cached and never
	 * rebuilds it.
	 */
	override fun invoke(it: SemanticsPropertyReceiver): Unit {
		val unit = Unit
		it.set(SemanticsProperties.Heading, unit)
		return unit
	}
}
