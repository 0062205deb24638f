package app.tabs.items

import app.defaults.Provider
import java.util.concurrent.ConcurrentHashMap

/**
 * Key of one parameter of an analytics event, by the name the event carries it under.
 */
data class ItemKeys(val key: String) {
    companion object {
        /** Names that a provider sends instead of [key], set by the provider (Firebase's "item_id"...). */
        private val providerNames = ConcurrentHashMap<Pair<String, Provider>, String>()
    }

    /** The name [provider] sends this parameter under; [key] unless the provider set another. */
    operator fun get(provider: Provider): String? = providerNames[key to provider] ?: key

    operator fun set(provider: Provider, name: String) {
        providerNames[key to provider] = name
    }
}

/** The widget category ("image_widget", "banner_widget"...). */
val ItemKeys.Companion.categoryKey: ItemKeys get() = ItemKeys("category")

/** The name of the screen the event comes from. */
val ItemKeys.Companion.keyFor: ItemKeys get() = ItemKeys("screen_name")

/** What was tapped or done; left out when null. */
val ItemKeys.Companion.actionKey: ItemKeys get() = ItemKeys("action")

/** An extra label; left out when null. */
val ItemKeys.Companion.labelKey: ItemKeys get() = ItemKeys("label")

/** The item's id. */
val ItemKeys.Companion.itemId: ItemKeys get() = ItemKeys("item_id")

/** The item's display name. */
val ItemKeys.Companion.itemName: ItemKeys get() = ItemKeys("item_name")

/** The item's category. */
val ItemKeys.Companion.itemCategory: ItemKeys get() = ItemKeys("item_category")

/** Where a route starts and ends (maps wayfinding). */
val ItemKeys.Companion.origin: ItemKeys get() = ItemKeys("origin")
val ItemKeys.Companion.destination: ItemKeys get() = ItemKeys("destination")

/** The picked day, yyyy-MM-dd. */
val ItemKeys.Companion.date: ItemKeys get() = ItemKeys("date")

/** Filter selection. */
val ItemKeys.Companion.filterId: ItemKeys get() = ItemKeys("filter_id")
val ItemKeys.Companion.filterLabel: ItemKeys get() = ItemKeys("filter_label")
val ItemKeys.Companion.optionLabel: ItemKeys get() = ItemKeys("option_label")

/** The inbox an item belongs to. */
val ItemKeys.Companion.inboxId: ItemKeys get() = ItemKeys("inbox_id")

/** Content sections. */
val ItemKeys.Companion.sectionName: ItemKeys get() = ItemKeys("section_name")
val ItemKeys.Companion.contentName: ItemKeys get() = ItemKeys("content_name")
val ItemKeys.Companion.contentId: ItemKeys get() = ItemKeys("content_id")

/** Onboarding ad pages: the analytics type, the app client and the event name. */
val ItemKeys.Companion.fiscalYear: ItemKeys get() = ItemKeys("fiscal_year")
val ItemKeys.Companion.appClient: ItemKeys get() = ItemKeys("app_client")
val ItemKeys.Companion.events: ItemKeys get() = ItemKeys("events")

/** The title of an onboarding page. */
val ItemKeys.Companion.pageTitle: ItemKeys get() = ItemKeys("page_title")
