/*
 * Bridges the Modifier-taking content slot to the CardCollection composable, passing the six
 * constructor values and the modifier through unchanged.
 */
package app.cardcollection

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import com.allevan.lorroren.widgets.initializer.CardCollectionWidgetParameters
import app.conditions2.ConditionSetChecker
import metrics.PermissionsService
import app.dialogs.RouteNavigator
import screens.OriginScope

/**
 * This is the content that will be added into the composable view in our
 * [CardCollectionSection].
 *
 * It passes its parameters on to the Composable [CardCollection].
 */
class CardCollectionContent(
    val routeController: RouteNavigator,
    private val metrics: PermissionsService,
    private val conditionChecker: ConditionSetChecker,
    private val screenName: String,
    private val parameters: CardCollectionWidgetParameters?,
    private val origin: OriginScope
) : Function3<Modifier, Composer, Int, Unit> {
    override fun invoke(modifier: Modifier, composer: Composer, changed: Int) {
        var i: Int = changed
        // When the 0x6 bits of changed are clear, they are filled from composer.I(modifier): 0x4
        // when it returns true, otherwise 0x2.
        if ((changed and 0x6) == 0) {
            i = i or (if (composer.I(modifier))
                0x4
            else
                0x2)
        }
        if (composer.A(i and 0x1, (i and 0x13) != 0x12)) {
            // The changed value passed on keeps bits 1 to 3 of i, shifted up by 18. For example, i
            // = 0x4 gives 0x100000 and i = 0x2 gives 0x80000. When A returns false, only s() runs.
            CardCollection(
                routeController = routeController,
                origin = origin,
                metrics = metrics,
                screenName = screenName,
                conditionChecker = conditionChecker,
                parameters = parameters,
                modifier = modifier,
                composer = composer,
                changed = (i shl 18) and 0x380000
            );
        } else {
            composer.s()
        }
    }
}
