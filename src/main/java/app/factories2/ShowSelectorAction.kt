package app.factories2

import listlayout.ListLayout

/**
 * A filter bar button's tap: shows the filter's options on the list screen, or hides them again.
 */
class ShowSelectorAction(private val screen: ListLayout, private val filterId: String) : () -> Unit {
    override fun invoke() = screen.showSelector(filterId)
}
