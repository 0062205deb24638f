/*
 * Shared keys for reporting screen navigation; each is created lazily on first access.
 */
package app.navigation2

import app.tabs.items.EventName
import app.tabs.items.ItemKeys

object NavigationKeys {
    val titleKey by lazy { EventName("title") }
    val argsKey by lazy { ItemKeys("args") }
    val valueKey by lazy { ItemKeys("value") }
}
