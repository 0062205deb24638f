package app.prefs

import android.content.Context
import app.util2.r0_2
import v2.d0_2
import v2.h0_2
import v2.k0_2

// kind 0: empty list for a context; 1: keyframes setup; any other: sets a semantics property.
class ConfigLambda(val kind: Int): (Any?) -> Any {
	override fun invoke(context: Any?): Any {
		when (kind) {
			0 -> {
				context as Context
				return emptyList<Any>()
			}
			1 -> {
				context as r0_2.b_2
				context.run {
					// Values go 0.9 at 0, 1.1 at 150, and 1.0 at 300, the value given to a.
					a = 300
					a(0, 0.9f)
					a(150, 1.1f)
					a(300, 1.0f)
				}
				return Unit
			}
			else -> {
				context as k0_2
				h0_2.a
				context.e(d0_2.p, Unit)
				return Unit
			}
		}
	}
}
