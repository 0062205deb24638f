package app.navigation2

import app.tabs.items.ProviderKey
import app.tabs.items.TabParameterKey

/**
 * Each key is created on first access and then shared.
 */
object NavigationKeys {
    val titleKey by lazy { ProviderKey("title") }
    val argsKey by lazy { TabParameterKey("args") }
    val valueKey by lazy { TabParameterKey("value") }
}
