package app.di2

import fragments.FragmentHost
import kotlinx.coroutines.flow.StateFlow

/**
 * Builds the root layout for a host, and can rebuild it later on demand.
 */
interface RootLayoutManager {
    fun setupRootLayout(host: FragmentHost, showOnboarding: Boolean): StateFlow<*>
    suspend fun updateRootLayout()
}
