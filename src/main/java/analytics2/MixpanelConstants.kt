package analytics2

import app.defaults.Provider
import registry.CallbackRegistry

/**
 * The analytics provider handled by [MixpanelTracker].
 */
val Provider.Companion.mixpanel: Provider by CallbackRegistry.lazyValue { Provider("Mixpanel") }
