package elvetix

import androidx.fragment.app.Fragment
import app.dialogs.RouteNavigator
import links.LinksRepositoryKey
import state.StateMap

/**
 * The check-in screen's callback: an update naming a route link ("link") and the screen it comes
 * from ("cause") opens that route.
 */
class ElvetixProvider(
    private val linkResolver: LinksRepositoryKey,
    private val routeController: RouteNavigator,
) : ElvetixCallback {
    override fun onUpdate(stateMap: StateMap) {
        val link = stateMap["link"] as? String ?: return
        val cause = stateMap["cause"] as? Fragment ?: return
        linkResolver.resolveRoute(link, null)?.let { routeController.openRoute(it, cause) }
    }
}
