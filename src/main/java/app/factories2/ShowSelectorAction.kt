package app.factories2

import layout.ScreenLayout

/**
 * A filter bar button's tap: shows the filter's options on its screen, or hides them again.
 */
class ShowSelectorAction(private val screen: ScreenLayout, private val filterId: String) : () -> Unit {
    override fun invoke() = screen.showSelector(filterId)
}
