/*
 * Returns the zone named by the core configuration's timeZoneId when the config and id are
 * present; otherwise it returns the global scope's zoneId. A malformed id makes ZoneId.of throw
 * rather than fall back.
 */
package app.timezone

import scope.ScopeResolver
import com.allevan.core.recipe.CoreConfigurationHolder as CoreConfigHolder
import context.GlobalContextHolder
import java.time.ZoneId

internal class ConfiguredZoneIdProvider(
    private val coreConfigHolder: CoreConfigHolder,
) : ZoneIdProvider {

    override fun getZoneId(): ZoneId {
        val zoneId = coreConfigHolder.config.value?.timeZoneId
        return zoneId?.let { ZoneId.of(it) } ?: (GlobalContextHolder.get() as ScopeResolver).zoneId
    }
}
