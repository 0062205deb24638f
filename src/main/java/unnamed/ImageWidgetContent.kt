/*
 * Composable body for a plain image widget. It reads the image widget colours, builds or reuses a
 * tap action only when parameters.route is set, and passes the light and dark images to
 * showImageCard with both corner flags false. Unlike the card ad, it sends no impression event.
 */
package unnamed

import app.flow.r_2
import com.allevan.lorroren.color.ColorScheme
import com.allevan.lorroren.navigation.route.Route
import com.allevan.lorroren.widgets.initializer.ImageWidgetParameters
import tv.q_2
import app.dialogs.RouteNavigator
import metrics.PermissionsService

class ImageWidgetContent(
	@JvmField val parameters: ImageWidgetParameters,
	@JvmField val origin: i5.l_2,
	@JvmField val screenName: String,
	@JvmField val routeController: RouteNavigator,
	@JvmField val metrics: PermissionsService,
) : q_2<o1.i, r_2, Int, g0_2> {
	override fun invoke(modifier: o1.i, composer: r_2, changed: Int): g0_2 {
		var flags = changed
		if ((flags and 6) == 0) {
			flags = flags or (if (composer.I(modifier)) 4 else 2)
		}
		if (composer.A(flags and 1, (flags and 0x13) != 18)) {
			val image = parameters.image
			val colors = ColorScheme.imageWidget
			val borderColor = colors.palette.border(composer)
			val backgroundColor = colors.palette.background(composer)
			val route: Route? = parameters.route
			val onTap: tv.a_2<g0_2>?
			if (route == null) {
				composer.J(257576328)
				composer.B()
				onTap = null
			} else {
				composer.J(257576329)
				// The tap action is rebuilt whenever one of its inputs changed.
				val invalid = composer.k(metrics) or composer.k(parameters) or composer.I(screenName) or
					composer.k(routeController) or composer.I(route) or composer.k(origin)
				var cached = composer.f()
				if (invalid || cached === r_2.a_2.a) {
					cached = ImageWidgetTapAction(metrics, parameters, screenName, routeController, route, origin)
					composer.C(cached)
				}
				onTap = cached as tv.a_2<g0_2>
				composer.B()
			}
			// 0x6c00 fills only the two corner-flag slots of showImageCard, so imageDark, which is
			// a real value here, is still compared. The shift moves the modifier bits into the
			// modifier slot at bits 25 to 27.
			showImageCard(
				image.light,
				image.dark,
				parameters.accessibilityLabel,
				false,
				false,
				borderColor,
				backgroundColor,
				onTap,
				modifier,
				composer,
				((flags shl 24) and 0xe000000) or 0x6c00,
			)
		} else {
			composer.s()
		}
		return Unit
	}
}
