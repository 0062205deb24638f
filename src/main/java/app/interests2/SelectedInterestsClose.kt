package app.interests2

import localization.LocalizationService
import providers.ActionProvider
import screens.screenNameKey
import tracking.ParamKey
import tracking.Route
import tracking.TabAction

class SelectedInterestsClose(
    private val data: LocalizationService,
    private val params: ArrayList<String>,
    private val screenName: String,
) : TabAction {
    /**
     * Each selected item passes through itemTransform, and the results are joined with ", ". An
     * empty list sends an empty string.
     */
    override fun register(provider: ActionProvider) {
        provider.configure(
            route = Route("interests_picker/close"),
            params = mapOf(
                ParamKey("selectedItems") to params.joinToString(", ") { item ->
                    itemTransform(data, item)
                },
                ParamKey.screenNameKey to screenName
            )
        )
    }
}
