/*
 * Card body: it builds a modifier from ImageWidgetUtils.applyAccessibility with the tap action,
 * the indication source and no description. It then passes that modifier, together with the
 * painter that showImageCard stores in colors, to a1_2.a.
 */
package unnamed

import app.flow.r_2
import c0.u_2
import tv.q_2
import app.compose.a1_2

class OutlinedCardContent(
    @JvmField val content: tv.a_2<g0_2>?,
    @JvmField val state: a0.i,
    @JvmField val colors: z1.a_2,
) : q_2<u_2, r_2, Int, g0_2> {
	override fun invoke(
		columnScope: u_2,
		composer: r_2,
		frame: Int,
	): g0_2 {
		if (composer.A(frame and 1, (frame and 0x11) != 16)) {
			val modifier = ImageWidgetUtils.applyAccessibility(
				androidx.compose.foundation.layout.b_2.a,
				content,
				state,
				null,
				composer,
				390,
				4,
			)
			a1_2.a(colors, null, modifier, null, l2.j_2.a_2.c, 0.0f, null, composer, 24632, 104)
		} else {
			composer.s()
		}
		return Unit
	}
}
