package app.state

/**
 * The pages a page container shows, as its pages read them (for the page dots).
 */
data class PageState(val pages: Pages?) {

    data class Pages(val pageIds: List<String>) {
        fun positionOf(pageId: String): Position = Position(pageIds.indexOf(pageId), pageIds.size)
    }

    data class Position(val index: Int, val count: Int)
}
