package app.factories2

import layout.ScreenLayout

/**
 * A filter bar button's tap: shows, on [layout], the options of filter [filterId] of the
 * filtering [filteringId].
 */
data class ShowSelectorAction(val layout: ScreenLayout, val filteringId: String?, val filterId: String)
