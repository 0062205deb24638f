package app.defaults

import app.tabs.items.ItemConfig
import app.tabs.items.ItemKey

/**
 * A provider started and stopped as a unit and identified by its Provider name.
 */
interface ProviderDelegate {
    val name: Provider

    fun start()

    fun stop()

    fun configure(
        itemConfig: ItemConfig,
        properties: Map<ItemKey, String>
    )
}
