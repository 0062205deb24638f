/*
 * Helpers for the image widget. applyAccessibility turns a modifier into a clickable one with a
 * content-description block when there is a tap action, or into a heading-marked one when there is
 * none. openInputStream opens a stream for the request's Uri and returns the wrapped stream
 * instead when the request yields wrappers.
 */
package unnamed

import app.flow.r_2
import android.net.Uri
import b7.h1_2
import com.google.android.gms.internal.measurement.an_2
import com.google.android.gms.internal.measurement.ao_2
import com.google.android.gms.internal.measurement.bn_2
import com.google.android.gms.internal.measurement.co_2
import com.google.android.gms.internal.measurement.go_2
import com.google.android.gms.internal.measurement.ho_2
import com.google.android.gms.internal.measurement.xm_2
import java.io.InputStream
import v2.v_2
import app.compose.b1_2
import app.compose.d1_2
import app.compose.k0_2

object ImageWidgetUtils : bn_2 {
	@JvmStatic
	fun applyAccessibility(
		modifier: o1.i,
		onTap: tv.a_2<g0_2>?,
		indicator: a0.i,
		description: String?,
		composer: r_2,
		changed: Int,
		defaults: Int,
	): o1.i {
		var label = description
		// Bit 4 of defaults drops the given description. OutlinedCardContent always passes 4, so
		// its cards never get one.
		if ((defaults and 4) != 0) {
			label = null
		}
		val empty = r_2.a_2.a
		if (onTap != null) {
			composer.J(-1068408781)
			val clickable = k0_2.a(
				androidx.compose.foundation.b_2.b(modifier, indicator, composer.z(d1_2.a) as b1_2, true, null, onTap, 24),
				true,
				indicator,
			)
			// The semantics block is rebuilt when the description changed.
			val invalid = !((((changed and 0x1c00) xor 0xc00) <= 2048 || !composer.I(label)) &&
				(changed and 0xc00) != 2048)
			var cached = composer.f()
			if (invalid || cached === empty) {
				cached = OptionalSemanticsAction(label, 0)
				composer.C(cached)
			}
			val result = v_2.a(clickable, false, cached as tv.l_2<v2.k0_2, g0_2>)
			composer.B()
			return result
		}
		composer.J(-1067992854)
		val plain = k0_2.b(modifier, 2)
		var cached = composer.f()
		if (cached === empty) {
			cached = SemanticsSetup()
			composer.C(cached)
		}
		val result = v_2.a(plain, true, cached as tv.l_2<v2.k0_2, g0_2>)
		composer.B()
		return result
	}

	@JvmStatic
	fun openInputStream(request: an_2): InputStream {
		val base = (request.a as ao_2).a(request.d as Uri)
		val input = ArrayList<Any?>()
		input.add(base)

		val requests = request.c as ArrayList<go_2>
		if (!requests.isEmpty()) {
			xm_2.b
			// Assign input stream interceptors.
			val wrappers = ArrayList<co_2>()
			for (item in requests) {
				val wrapper = item.a()
				if (wrapper != null) {
					wrappers.add(wrapper)
				}
			}
			val wrapped = if (!wrappers.isEmpty()) xm_2(base, wrappers) else null
			if (wrapped != null) {
				input.add(wrapped)
			}
		}

		val interceptors = request.b as jb.d_2
		val iterator = interceptors.iterator()
		if (iterator.hasNext()) {
			(iterator.next() as ho_2).b(h1_2.g(input) as InputStream)
			throw NullPointerException()
		}
		// Reversing puts the last stream added first, so the result is the xm_2 wrapper when one
		// was made and the base stream otherwise.
		input.reverse()
		return input[0] as InputStream
	}
}
