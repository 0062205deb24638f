/*
 * Contract for a provider that can be started, stopped and configured with event parameters keyed
 * by ItemKeys.
 */
package app.defaults

import app.tabs.items.EventName
import app.tabs.items.ItemKeys

interface ProviderDelegate {
    val name: Provider

    fun start()

    fun stop()

    fun configure(
        name: EventName,
        params: Map<ItemKeys, String>
    )
}
