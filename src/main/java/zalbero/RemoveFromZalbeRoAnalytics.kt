package zalbero

import analytics.Endpoint
import analytics.ParamKey
import analytics.ProviderAction
import analytics.args
import analytics.value
import screentracking.key
import app.defaults.ProviderDelegate

data class RemoveFromZalbeRoAnalytics(
    val screenName: String,
    val itemId: String,
    val itemName: String,
) : ProviderAction {

    /**
     * Same parameters as the add action, and only the endpoint name differs.
     */
    override fun perform(provider: ProviderDelegate) {
        provider.configure(
            name = Endpoint(name = "my_performers/remove"),
            parameters = mapOf(
                ParamKey.key to screenName,
                ParamKey.args to itemId,
                ParamKey.value to itemName
            ),
        )
    }
}
