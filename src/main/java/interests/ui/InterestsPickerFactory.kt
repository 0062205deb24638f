/*
 * Builds the navigation destination for the interests picker, naming the screen from the layout's
 * analytics data and passing no parameters.
 */
package interests.ui

import app.navigation2.ScreenDestination
import screens.Screen
import layouts.InterestsLayout

class InterestsPickerFactory(private val screen: InterestsLayout) : () -> ScreenDestination {
    /**
     * Reads screen.data at call time; if it is null this throws NullPointerException, so invoke
     * only after data is set.
     */
    override fun invoke(): ScreenDestination =
        ScreenDestination(
            screen = Screen(
                name = screen.data!!.analytics.screenName,
                klass = "interests_picker",
            ),
            parameters = emptyMap(),
        )
}
