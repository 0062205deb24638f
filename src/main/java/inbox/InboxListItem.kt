package inbox

/**
 * The rows of the inbox list: a day's header, then that day's notifications.
 */
object InboxListItem {

    sealed class ListItem

    data class HeaderItem(val title: String) : ListItem()

    /**
     * A notification; [date] is its time of day as shown, [read] whether it was opened, [tapItemId]
     * the item id its tap reports (its onTap's analytics; none without an onTap).
     */
    data class ContentItem(
        val id: String,
        val title: String,
        val body: String?,
        val date: String,
        val routeLink: String?,
        val read: Boolean,
        val tapItemId: String? = null,
    ) : ListItem()
}
