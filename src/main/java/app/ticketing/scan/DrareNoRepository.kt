package app.ticketing.scan

import app.resolve.Resolver
import app.resolve.resolveOrNull
import com.allevan.ticketing.providers.ProviderInfo
import kotlinx.serialization.json.JsonObject
import providers.Provider
import ticketing.TicketingProvider

/**
 * The ticket providers of the ticket screens, one per provider id: the provider bound under the
 * info's key, given the info's params.
 */
class DrareNoRepository(private val resolver: Resolver) {

    private val providers = mutableMapOf<ProviderInfo.Id, Provider>()

    /**
     * Makes the provider of [info] ready for its screen; a key that nothing is bound under throws.
     */
    fun prepare(info: ProviderInfo) {
        create(info)
    }

    @Synchronized
    fun create(info: ProviderInfo): TicketingProvider = providers.getOrPut(info.id) {
        val provider = resolver.resolveOrNull<Provider>(info.key)
            ?: throw IllegalArgumentException("No ticket provider is registered for ${info.key}")
        provider.apply { configure(info.params ?: JsonObject(emptyMap())) }
    }
}
