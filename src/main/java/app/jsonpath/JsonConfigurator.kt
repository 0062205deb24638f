package app.jsonpath

import jz.d_2
import app.motion.r_2
import tv.l_2

/**
 * Index 0 switches on three flags of a JSON builder; any other index maps 0 and 1 to fixed [r_2] values.
 */
class JsonConfigurator(@JvmField val kind: Int) : l_2<Any?, Any?> {
	override fun invoke(any: Any?): Any? {
		return when (kind) {
			0 -> {
				// Kind 0 needs a d_2 argument; any other type makes this cast throw.
				val builder = any as d_2
				builder.b = true
				builder.d = true
				builder.c = true
				Unit
			}
			else -> {
				if (any == 0) {
					r_2(8589934592L)
				} else if (any == 1) {
					r_2(4294967296L)
				} else {
					r_2(0L)
				}
			}
		}
	}
}
