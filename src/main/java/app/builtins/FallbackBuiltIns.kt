/*
 * Exposes one shared Instance, on which c(true) runs at creation; q always returns c_2.a_2.a.
 */
package app.builtins

import dy.d_2
import gw.k_2
import lw.c_2

class FallbackBuiltIns(storageManager: d_2) : k_2(storageManager) {
	override fun q(): c_2 = c_2.a_2.a

	companion object {
		@JvmField
		val Instance: FallbackBuiltIns = FallbackBuiltIns(d_2("FallbackBuiltIns")).apply {
			c(true)
		}
	}
}
