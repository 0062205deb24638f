package zalbero

import analytics.Endpoint
import analytics.ParamKey
import analytics.ProviderAction
import analytics.args
import analytics.value
import screentracking.key
import app.defaults.ProviderDelegate

data class AddToZalbeRoAnalytics(
    val screenName: String,
    val itemId: String,
    val itemName: String,
) : ProviderAction {

    /**
     * The screen name goes under key, the item id under args and the display name under value.
     */
    override fun perform(provider: ProviderDelegate) {
        provider.configure(
            name = Endpoint(name = "my_performers/add"),
            parameters = mapOf(
                ParamKey.key to screenName,
                ParamKey.args to itemId,
                ParamKey.value to itemName
            ),
        )
    }
}
