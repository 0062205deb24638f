/*
 * Builds a BannerState from the widget parameters and passes it, with the modifier, to
 * BannerContent. With no button in the parameters the state has no button. Otherwise the button's
 * tap action is a BannerButtonAction wrapping the route navigator, the button, the origin, the
 * metrics service and the screen name. The incoming changed flags are first adjusted from the
 * modifier and then passed on, shifted, to BannerContent.
 */
package app.banner

import app.flow.r_2
import app.dialogs.RouteNavigator
import metrics.PermissionsService
import com.allevan.lorroren.widgets.initializer.BannerWidgetParameters
import i5.l_2
import o1.i

class BannerWidgetContent(
    private val parameters: BannerWidgetParameters,
    private val origin: l_2,
    private val screenName: String,
    private val routeController: RouteNavigator,
    private val metrics: PermissionsService,
) : Function3<i, r_2, Int, Unit> {
    override fun invoke(modifier: i, composer: r_2, changed: Int) {
        var changed = changed
        // The bits of 0x6 are filled in only when both are clear: 4 if composer.I(modifier)
        // returns true, otherwise 2, so changed = 0 becomes 4 or 2.
        if ((changed and 0x6) == 0) {
            changed = changed or if (composer.I(modifier)) {
                4
            } else {
                2
            }
        }
        // composer.A gets the lowest bit and the result of the 0x13 test; with changed = 4, (4 and
        // 0x13) is 0, which is not 0x12. When composer.A returns false, no state is built and only
        // composer.s is called.
        if (composer.A(changed and 0x1, (changed and 0x13) != 0x12)) {
            val title = parameters.title
            val subtitle = parameters.subtitle
            val button = parameters.button
            val bannerButton = if (button == null) {
                composer.J(848604936)
                composer.B()
                null
            } else {
                composer.J(848604937)
                val text = button.text
                val icon = button.icon
                val routeController = routeController
                val origin = origin
                val metrics = metrics
                val screenName = screenName
                val invalid = composer.k(routeController) or composer.k(button) or composer.k(origin) or
                    composer.k(metrics) or composer.I(screenName)
                // The tap action is remembered and only rebuilt when one of its inputs changed.
                var action = composer.f()
                // A fresh action is built and handed to composer.C when invalid is true or when
                // composer.f returned r_2.a_2.a; otherwise the value from composer.f is reused.
                if (invalid || action == r_2.a_2.a) {
                    action = BannerButtonAction(routeController, button, origin, metrics, screenName)
                    composer.C(action)
                }

                // The cast assumes that the value held in action is a () -> Unit.
                @Suppress("UNCHECKED_CAST")
                BannerState.Button(
                    text = text,
                    icon = icon,
                    onTap = action as () -> Unit,
                ).also {
                    composer.B()
                }
            }
            val state = BannerState(
                title = title,
                subtitle = subtitle,
                button = bannerButton,
            )
            // The flags passed on are changed shl 3 masked with 0x70. For example, changed = 4
            // gives 32 and changed = 2 gives 16.
            BannerContent(
                state,
                modifier,
                composer,
                changed shl 0x3 and 0x70,
            )
        } else {
            composer.s()
        }
    }
}
