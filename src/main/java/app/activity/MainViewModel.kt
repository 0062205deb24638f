package app.activity

import android.content.Intent
import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.withStarted
import app.dialogs.RouteNavigator
import app.logging.warn
import com.allevan.floridasupercon.R
import com.allevan.lorroren.rootview.RootViewStore
import context.GlobalContextHolder
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import links.LinksRepositoryKey
import session.SessionManager

/**
 * State of the main activity that outlives its recreation; its services come from the global
 * resolver on first use.
 */
class MainViewModel : ViewModel() {

    val rootViewStore = lazy { GlobalContextHolder.resolve<RootViewStore>() }

    val sessionState = lazy { GlobalContextHolder.resolve<SessionManager>() }

    val activeHost = lazy { GlobalContextHolder.resolve<ActivityHost>() }

    /**
     * Opens the route link that a deep link (`<deeplink_scheme>://<route link>?<params>`) or a
     * notification tap (its "onTap" extra) names, through the links recipe and the route
     * navigator, from the root layout. An intent without one, or with a route link the links
     * recipe doesn't know, opens nothing (the latter is logged).
     */
    suspend fun redirect(intent: Intent): Boolean {
        val uri = intent.data ?: intent.extras?.getString("onTap")?.let(Uri::parse) ?: return false
        val scheme = GlobalContextHolder.resolve<android.content.Context>().getString(R.string.deeplink_scheme).substringBefore(":")
        val link = if (uri.scheme == scheme) "${uri.authority.orEmpty()}${uri.path.orEmpty()}".trim('/') else uri.toString().substringBefore('?')
        val params = if (uri.isHierarchical) uri.queryParameterNames.associateWith { uri.getQueryParameter(it).orEmpty() } else emptyMap()
        val route = GlobalContextHolder.resolve<LinksRepositoryKey>().resolveRoute(link, params)
        if (route == null) {
            GlobalContextHolder.get().logger.warn("No route for the link \"$link\"")
            return false
        }
        // The route opens from the root layout once it is published and started.
        val root = RootViewStore.rootState.filterNotNull().first()
        root.withStarted { GlobalContextHolder.resolve<RouteNavigator>().openRoute(route, root) }
        return true
    }
}
