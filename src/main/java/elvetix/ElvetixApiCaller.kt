package elvetix

import context.GlobalContextHolder
import app.defaults.ProviderDelegate
import app.events.sendEvent
import app.services.ServiceHolder
import app.tabs.items.ItemAction
import app.tabs.items.ItemDescriptor
import app.tabs.items.ItemParamKey
import app.tabs.items.itemId
import com.allevan.pelvalia.PelvaliaAPI

class ElvetixApiCaller(private val jwt: String, private val pelvaliaAPI: PelvaliaAPI) {

    internal suspend fun checkIn(basePath: String, id: String, suffix: String) {

        try {
            // No separator goes before id, so basePath must end with "/": "a/" with id "42" and
            // suffix "in" gives "a/42/in".
            val endpoint = "${basePath}$id/$suffix"
            // An empty jwt sends an empty header instead of a bare "Bearer ".
            val authHeader: String = "Bearer $jwt".takeUnless { jwt.isEmpty() } ?: ""
            pelvaliaAPI.submitAuthorized(endpoint, authHeader)
            GlobalContextHolder.get().sendEvent(CheckInSuccessEvent(itemId = id))
        }catch (e: Exception){
            GlobalContextHolder.get().sendEvent(CheckInFailureEvent(itemId = id))
            // Rethrown after the failure event so callers still see the error.
            throw e
        }
    }

    internal data class CheckInSuccessEvent(val itemId: String) : ItemAction {
        override fun apply(provider: ProviderDelegate<ItemDescriptor>) {
            provider.configure(
                item = ServiceHolder.analyticsService.value,
                params = mapOf(
                    ItemParamKey.itemId to itemId
                )
            )
        }
    }
    internal data class CheckInFailureEvent(val itemId: String) : ItemAction {
        override fun apply(provider: ProviderDelegate<ItemDescriptor>) {
            provider.configure(
                item = ServiceHolder.dataService.value,
                mapOf(
                    ItemParamKey.itemId to itemId
                )
            )
        }
    }
}
