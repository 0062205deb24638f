package app.interests2

import providers.ActionProvider
import screens.screenNameKey
import tracking.ParamKey
import tracking.Route
import tracking.TabAction
import tracking.itemIdKey
import tracking.itemNameKey

/**
 * Registers a tracking action on route "interests_picker/select" with the item name, item id and
 * screen name as parameters.
 */
class SelectInterestAction(
    private val itemName: String,
    private val itemId: String,
    private val screenName: String,
) : TabAction {
    override fun register(provider: ActionProvider) {
        provider.configure(
            route = Route("interests_picker/select"),
            params = mapOf(
                ParamKey.itemNameKey to itemName,
                ParamKey.itemIdKey to itemId,
                ParamKey.screenNameKey to screenName
            )
        )
    }
}
