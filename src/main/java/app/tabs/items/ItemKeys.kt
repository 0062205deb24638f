package app.tabs.items

/**
 * Key of one parameter of an analytics event, by the name the event carries it under.
 */
data class ItemKeys(val key: String) {
    companion object
}

/** The widget category ("image_widget", "banner_widget"...). */
val ItemKeys.Companion.categoryKey: ItemKeys get() = ItemKeys("category")

/** The name of the screen the event comes from. */
val ItemKeys.Companion.keyFor: ItemKeys get() = ItemKeys("screen_name")

/** What was tapped or done; left out when null. */
val ItemKeys.Companion.actionKey: ItemKeys get() = ItemKeys("action")

/** An extra label; left out when null. */
val ItemKeys.Companion.labelKey: ItemKeys get() = ItemKeys("label")
