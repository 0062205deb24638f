/*
 * Composable body for a card ad widget. It reads the card colours, builds or reuses a tap action
 * only when the parameters carry a route link, and passes everything to showImageCard with both
 * corner flags set. After that call it sends an ad_impression event through metrics.track, built
 * from the item name and item id in parameters.analytics and from screenName. The tap action and
 * the impression block each sit between a J call with its own number and a B call, so each has its
 * own slot.
 */
package unnamed

import app.tabs.items.EventName
import app.flow.r_2
import com.allevan.core.metrics.ItemNameIdAnalytics
import com.allevan.lorroren.color.ColorScheme
import com.allevan.lorroren.widgets.initializer.CardAdWidgetLayoutParameters
import app.analytics.WidgetAnalyticsParams
import app.analytics.WidgetEventAnalytics
import tv.q_2
import app.tabs.items.AnalyticsEvent
import app.dialogs.RouteNavigator
import metrics.PermissionsService

/**
 * Card ad body: unlike the image widget it rounds both top and bottom corners and tracks an ad
 * impression when the content is first composed or its parameters or screen name change.
 */
class CardAdWidgetContent(
	@JvmField val parameters: CardAdWidgetLayoutParameters,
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
			val colors = ColorScheme.cardAdWidget
			val borderColor = colors.palette.border(composer)
			val backgroundColor = colors.palette.background(composer)
			val route = parameters.onTapRouteLink
			val onTap: tv.a_2<g0_2>?
			if (route == null) {
				composer.J(1445762189)
				composer.B()
				onTap = null
			} else {
				composer.J(1445762190)
				// The tap action is rebuilt whenever one of its inputs changed.
				val invalid = composer.k(metrics) or composer.k(parameters) or composer.I(screenName) or
					composer.k(routeController) or composer.I(route) or composer.k(origin)
				var cached = composer.f()
				if (invalid || cached === r_2.a_2.a) {
					cached = CardAdTapAction(metrics, parameters, screenName, routeController, route, origin)
					composer.C(cached)
				}
				onTap = cached as tv.a_2<g0_2>
				composer.B()
			}
			// The constant 0x6c30 fills the slots that showImageCard reads for imageDark,
			// roundedTopCorners and roundedBottomCorners, the three literals here, so it does not
			// compare them. The shift moves the modifier bits from 1 to 3 up to 25 to 27, which
			// covers its modifier slot.
			showImageCard(
				parameters.imageName,
				null,
				parameters.accessibilityLabel,
				true,
				true,
				borderColor,
				backgroundColor,
				onTap,
				modifier,
				composer,
				((flags shl 24) and 0xe000000) or 0x6c30,
			)
			val analytics: ItemNameIdAnalytics = parameters.analytics
			composer.J(1445762191)
			val impressionInvalid = composer.k(parameters) or composer.I(screenName)
			val impressionSlot = composer.f()
			// The event is sent again only when parameters or screenName test as changed, or when
			// the slot holds r_2.a_2.a. Unit is then stored, so later passes with equal inputs
			// send nothing.
			if (impressionInvalid || impressionSlot === r_2.a_2.a) {
				metrics.track(
					WidgetEventAnalytics(
						EventName("ad_impression"),
						WidgetAnalyticsParams.build("card_ad_widget", analytics.itemName, screenName, analytics.itemId),
					)
				)
				composer.C(Unit)
			}
			composer.B()
		} else {
			composer.s()
		}
		return Unit
	}
}
