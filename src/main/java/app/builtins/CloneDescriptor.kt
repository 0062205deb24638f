/*
 * Builds, in the h override, a member named CLONE_NAME ("clone") by creating it with o0_2.T0
 * against b, initializing it through V0 with OPEN and empty lists, and returning it via kn_2.g.
 */
package app.builtins

import com.google.android.gms.internal.measurement.kn_2
import dy.d_2
import jw.a0_2
import jw.x0_2
import mw.o0_2
import mx.f_2
import descriptors.g_2

class CloneDescriptor(storage: d_2, derivative: mw.b_2) :
		g_2(storage, derivative) {
	override fun h(): List<jw.u_2> {
		val clone =
			o0_2.T0(
				b,
				CLONE_NAME,
				jw.b_2.a_2.DECLARATION,
				x0_2.a
			)
		clone.V0(
			null,
			b.H0(),
			emptyList(),
			emptyList(),
			emptyList(),
			tx.d_2
				.e(b)
				.e(),
			a0_2.OPEN,
			jw.p_2.c
		)
		return kn_2.g(clone)
	}

	companion object {
		@JvmField
		val CLONE_NAME: f_2 = f_2.i("clone")
	}
}
