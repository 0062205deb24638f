/*
 * Renders one widget image. showImageCard chooses the image, builds a painter with the corner
 * flags and applies the accessibility label. It then lays out an outlined card whose content is an
 * OutlinedCardContent holding the tap action, a kept indication source and the painter. A
 * ShowImageCardRestart with the same arguments is attached to the scope, so the call can be run
 * again.
 */
package unnamed

import app.flow.i5_2
import app.flow.r_2
import android.content.res.Configuration
import b7.h1_2
import c0.l1_2
import app.press.LocalAccessibilityLabels
import app.press.rememberImagePainter
import com.google.android.gms.internal.measurement.vq_2
import com.allevan.floridasupercon.R
import app.schedule.util.u_2
import ig.AccessibilityLabels
import ig.applyAccessibilityLabel
import s1.t_2
import fenralia.y0_2

/**
 * Draws the widget image inside an outlined card; in night mode the dark image is used when one is given.
 */
fun showImageCard(
	imageLight: String,
	imageDark: String?,
	accessibilityLabel: String?,
	roundedTopCorners: Boolean,
	roundedBottomCorners: Boolean,
	borderColor: Long,
	backgroundColor: Long,
	onTap: tv.a_2<g0_2>?,
	modifier: o1.i,
	composer: r_2,
	changed: Int,
) {
	val group = composer.p(1504990485)
	// Each argument owns a 3-bit slot in changed: imageLight uses bits 1 and 2, imageDark bits 4
	// and 5, and so on up to modifier at bits 25 and 26. A zero slot is filled with the higher bit
	// when the I, d, i or k check returns true, and with the lower bit otherwise; for example,
	// imageLight gives 4 or 2.
	var dirty = if ((changed and 6) == 0) {
		(if (group.I(imageLight)) 4 else 2) or changed
	} else {
		changed
	}
	if ((changed and 0x30) == 0) {
		dirty = dirty or (if (group.I(imageDark)) 32 else 16)
	}
	if ((changed and 0x180) == 0) {
		dirty = dirty or (if (group.I(accessibilityLabel)) 256 else 128)
	}
	if ((changed and 0xc00) == 0) {
		dirty = dirty or (if (group.d(roundedTopCorners)) 2048 else 1024)
	}
	if ((changed and 0x6000) == 0) {
		dirty = dirty or (if (group.d(roundedBottomCorners)) 16384 else 8192)
	}
	if ((0x30000 and changed) == 0) {
		dirty = dirty or (if (group.i(borderColor)) 131072 else 65536)
	}
	if ((0x180000 and changed) == 0) {
		dirty = dirty or (if (group.i(backgroundColor)) 1048576 else 524288)
	}
	if ((0xc00000 and changed) == 0) {
		dirty = dirty or (if (group.k(onTap)) 8388608 else 4194304)
	}
	if ((0x6000000 and changed) == 0) {
		dirty = dirty or (if (group.I(modifier)) 67108864 else 33554432)
	}
	if (group.A(dirty and 1, (0x2492493 and dirty) != 38347922)) {
		// 0x30 is Configuration.UI_MODE_NIGHT_MASK and 32 is UI_MODE_NIGHT_YES.
		val nightMode = ((group.z(androidx.compose.ui.platform.b_2.a_6) as Configuration).uiMode and 0x30) == 32
		// In the fifth argument, (dirty shr 6) and 0x3f0 moves the corner-flag slots from bits 10
		// to 11 and 13 to 14 down to bits 4 to 5 and 7 to 8. It leaves the image slot at zero.
		val image = rememberImagePainter(
			if (nightMode && imageDark != null) imageDark else imageLight,
			roundedTopCorners,
			roundedBottomCorners,
			group,
			(dirty shr 6) and 0x3f0,
			8,
		)
		applyAccessibilityLabel(group.z(LocalAccessibilityLabels) as AccessibilityLabels, accessibilityLabel)

		// A new a0.j_2 is made only when the slot holds r_2.a_2.a. No input invalidates it, so the
		// same instance is reused on later passes.
		var source = group.f()
		if (source === r_2.a_2.a) {
			source = a0.j_2()
			group.C(source)
		}
		val indicator = source as a0.i

		val cardModifier = t_2.b(
			l1_2.f(modifier, h1_2.e(R.dimen.horizontal_margin, group), 0.0f, 2),
			h1_2.e(R.dimen.widget_image_cardview_elevation, group),
			j0.f_2.a(h1_2.e(R.dimen.card_corner_radius, group)),
			backgroundColor,
			backgroundColor,
			4,
		)
		val measurePolicy = c0.l_2.d(o1.c_2.a_2.a, false)
		val hash = group.T.hashCode()
		val locals = group.M()
		val materialized = o1.h_2.c(group, cardModifier)
		val factory = n2.e_2.a_2.b_6
		group.q()
		if (group.S) {
			group.y(factory)
		} else {
			group.x()
		}
		i5_2.e(group, measurePolicy, n2.e_2.a_2.f_4)
		i5_2.e(group, locals, n2.e_2.a_2.e_4)
		i5_2.c(group, hash, n2.e_2.a_2.g)
		i5_2.d(group, n2.e_2.a_2.h)
		i5_2.e(group, materialized, n2.e_2.a_2.d_4)
		y0_2.c(
			null,
			j0.f_2.a(h1_2.e(R.dimen.card_corner_radius, group)),
			null,
			vq_2.c(h1_2.e(R.dimen.widget_image_cardview_elevation, group)),
			u_2.c(1, borderColor),
			i1.i.b(-1590282661, OutlinedCardContent(onTap, indicator, image), group),
			group,
			196608,
			5,
		)
		group.R(true)
	} else {
		group.s()
	}
	// The restart object gets the caller's original changed flags, not dirty.
	val scope = group.T()
	if (scope != null) {
		scope.d = ShowImageCardRestart(
			imageLight,
			imageDark,
			accessibilityLabel,
			roundedTopCorners,
			roundedBottomCorners,
			borderColor,
			backgroundColor,
			onTap,
			modifier,
			changed,
		)
	}
}
