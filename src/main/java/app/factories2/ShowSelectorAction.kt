package app.factories2

import listlayout.ListLayout

/**
 * A filter bar button's tap: shows, on [layout] (a screen layout or the list screen), the options
 * of filter [filterId] of the filtering [filteringId]; the list screen shows them, or hides them.
 */
data class ShowSelectorAction(val layout: Any, val filteringId: String?, val filterId: String) : () -> Unit {
    constructor(screen: ListLayout, filterId: String) : this(screen, null, filterId)

    override fun invoke() {
        (layout as? ListLayout)?.showSelector(filterId)
    }
}
