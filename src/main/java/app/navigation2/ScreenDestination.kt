/*
 * Navigation target reported as an analytics event; track writes the screen's name and klass into
 * a mutable copy of the parameters, then configures the provider.
 */
package app.navigation2

import app.tabs.items.AnalyticsEvent
import app.tabs.items.ItemKeys
import app.defaults.ProviderDelegate
import screens.Screen

open class ScreenDestination(
    val screen: Screen,
    parameters: Map<ItemKeys, String>
) : AnalyticsEvent {
    val parameters = parameters.toMutableMap()

    final override fun track(provider: ProviderDelegate) {
        // Overwrites any entries the caller supplied under these keys.
        parameters[NavigationKeys.argsKey] = screen.name
        parameters[NavigationKeys.valueKey] = screen.klass

        provider.configure(NavigationKeys.titleKey, parameters)
    }
}
