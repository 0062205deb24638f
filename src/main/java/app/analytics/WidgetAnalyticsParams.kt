/*
 * Builds the ordered parameter map for a widget analytics event, keyed by ItemKeys.
 */
package app.analytics

import app.tabs.items.keyFor
import app.tabs.items.ItemKeys
import app.tabs.items.actionKey
import app.tabs.items.categoryKey
import app.tabs.items.labelKey

object WidgetAnalyticsParams {
    fun buildParams(
        widgetCategory: String,
        action: String?,
        screenName: String,
        label: String?
    ): LinkedHashMap<ItemKeys, String> {
        // linkedMapOf keeps insertion order; a null action or label is left out, so passing both
        // as null gives only the category and screen entries.
        return linkedMapOf<ItemKeys, String>().apply {
            put(ItemKeys.categoryKey, widgetCategory)
            put(ItemKeys.keyFor, screenName)
            action?.let { put(ItemKeys.actionKey, it) }
            label?.let { put(ItemKeys.labelKey, it) }
        }
    }
}
