package app.interests2

import providers.ActionProvider
import screens.screenNameKey
import tracking.ParamKey
import tracking.Route
import tracking.TabAction
import tracking.itemIdKey
import tracking.itemNameKey

/**
 * Counterpart of SelectInterestAction. It uses route "interests_picker/unselect" with the same
 * three parameters.
 */
class UnselectInterestAction(
    private val itemName: String,
    private val itemId: String,
    private val screenName: String,
) : TabAction {
    override fun register(provider: ActionProvider) {
        provider.configure(
            route = Route("interests_picker/unselect"),
            params = mapOf(
                ParamKey.itemNameKey to itemName,
                ParamKey.itemIdKey to itemId,
                ParamKey.screenNameKey to screenName
            )
        )
    }
}
