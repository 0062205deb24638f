package interests.ui

import app.navigation2.ScreenDestination
import screens.Screen

class InterestsPickerFactory(private val screen: InterestsPickerFragment) : () -> ScreenDestination {
    /**
     * Each call reads the screen name from the current layout data and passes no parameters.
     */
    override fun invoke(): ScreenDestination =
        ScreenDestination(
            screen = Screen(
                screenName = screen.layoutData().analytics.name,
                selector = "interests_picker",
            ),
            parameters = emptyMap(),
        )
}
