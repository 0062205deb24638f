package providers

import kotlinx.serialization.json.JsonElement
import ticketing.TicketingProvider

/**
 * A ticket provider bound under its ProviderInfo.Key; [configure] hands it the params that the
 * content gives it before its tickets are asked for.
 */
interface Provider : TicketingProvider {
    fun configure(params: JsonElement)
}
