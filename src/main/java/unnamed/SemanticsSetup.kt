package unnamed

import v2.d0_2
import v2.k0_2

/**
 * Semantics block used when the widget has no tap action.
 */
class SemanticsSetup : tv.l_2<k0_2, g0_2> {
	/**
	 * Holds no state, so applyAccessibility builds it only when nothing is cached and never
	 * rebuilds it.
	 */
	override fun invoke(it: k0_2): g0_2 {
		val unit = Unit
		it.e(d0_2.p, unit)
		return unit
	}
}
