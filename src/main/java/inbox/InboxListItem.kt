package inbox

/**
 * The rows of the inbox list: a day's header, then that day's notifications.
 */
object InboxListItem {

    sealed class ListItem

    data class HeaderItem(val title: String) : ListItem()

    /**
     * A notification; [date] is its time of day as shown, [read] whether it was opened.
     */
    data class ContentItem(
        val id: String,
        val title: String,
        val body: String?,
        val date: String,
        val routeLink: String?,
        val read: Boolean,
    ) : ListItem()
}
