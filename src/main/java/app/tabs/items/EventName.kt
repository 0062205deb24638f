package app.tabs.items

import app.defaults.Provider
import java.util.concurrent.ConcurrentHashMap

/**
 * Name of an analytics event ("tab_bar/tab_tap"). A provider may send it under another name.
 */
data class EventName(val name: String) {
    companion object {
        private val providerNames = ConcurrentHashMap<Pair<String, Provider>, String>()
    }

    /** The name [provider] sends this event under; [name] unless the provider set another. */
    operator fun get(provider: Provider): String? = providerNames[name to provider] ?: name

    operator fun set(provider: Provider, providerName: String) {
        providerNames[name to provider] = providerName
    }
}
