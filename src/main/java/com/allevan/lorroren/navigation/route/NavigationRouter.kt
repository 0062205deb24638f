package com.allevan.lorroren.navigation.route

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.commands.CommandHandler
import app.context.CommandContext
import app.dialogs.RouteNavigator
import app.dialogs.ShowAlertCoroutine
import app.dialogs.ShowInputAlertCoroutine
import app.logging.warn
import kotlinx.coroutines.flow.MutableStateFlow
import links.LinksRepositoryKey
import localization.LocalizationService
import app.feature.initializer.FeatureResolver
import app.logging.Logger2
import app.logging.debug
import app.logging.errorWithDefaults
import app.navigation.NavigationHost
import app.navigation.NavigationUtils
import com.allevan.lorroren.commands.system.CommandInfo
import com.allevan.lorroren.navigation.feature.info.FeatureInfo
import com.allevan.lorroren.navigation.feature.info.FeatureKey
import java.lang.ref.WeakReference
import kotlinx.serialization.json.Json
import navigation.feature.NavigationFeature

/**
 * Opens routes and features from the fragment that causes them: a pushed feature goes on the
 * stack of the nearest navigation feature holding the cause, a presented one in a new stack over
 * the root. External links open in the browser, commands go to the command handler with the cause as
 * their context. Alerts are
 * shown over the activity whose container the main activity last reported.
 */
class NavigationRouter(
    private val featureResolver: FeatureResolver,
    private val links: LinksRepositoryKey,
    private val commandHandler: CommandHandler,
    private val context: Context,
    private val json: Json,
    val localization: LocalizationService,
    private val logger: Logger2,
) : RouteNavigator, NavigationHost {

    /** A fragment of the activity whose container the main activity last reported; alerts show over it. */
    val currentFragment = MutableStateFlow<Fragment?>(null)

    private var host: WeakReference<FragmentManager>? = null

    override fun findNavigationControllers(fragmentManager: FragmentManager, containerId: Int) {
        host = WeakReference(fragmentManager)
    }

    /** Opens the route that [featureIdentifier] names in the links recipe, its params filled; an unknown link is logged. */
    override fun openFeatureWithParams(featureIdentifier: String, cause: Fragment, params: Map<String, String>) =
        links.resolveRoute(featureIdentifier, params)?.let { openRoute(it, cause) }
            ?: logger.warn("No route for the link \"$featureIdentifier\"")

    /** A route link may carry its params as a query ("schedule-item?scheduleItemId=5"), as a deep link does. */
    override fun openFeatureByName(cause: Fragment, featureName: String) = Uri.parse(featureName).let { link ->
        openFeatureWithParams(link.path.orEmpty(), cause, link.queryParameterNames.associateWith { link.getQueryParameter(it).orEmpty() })
    }

    override fun openFeatureWithState(cause: Fragment, featureInfo: FeatureInfo) =
        openRoute(Route.Push(featureInfo), cause)

    override fun openFeatureWithFlags(cause: Fragment, featureInfo: FeatureInfo, flags: Int) =
        openRoute(Route.Push(featureInfo), cause)

    override fun openFeatureInfo(cause: Fragment, route: FeatureInfo) =
        openRoute(Route.Push(route), cause)

    override fun openRouteWithState(route: Route, cause: Fragment) = openRoute(route, cause)

    override fun openRoute(route: Route, cause: Fragment) {
        logger.debug("Opening route $route")
        when (route) {
            // A pushed screen gets its back button, a presented one its close button (the screens' navigation flags).
            is Route.Push -> layoutOf(route.feature)?.let { NavigationUtils.addButtonFlags(it, 1); cause.navigationFeature()?.push(it) }
            is Route.Present -> layoutOf(route.feature)?.let { NavigationUtils.addButtonFlags(it, 16); cause.navigationFeature()?.showOverRoot(it, null) }
            is Route.External -> context.startActivity(
                Intent(Intent.ACTION_VIEW, Uri.parse(route.url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            )
            is Route.Execute -> route.command?.let {
                commandHandler.executeAsync(json.decodeFromJsonElement(CommandInfo.serializer(), it), CommandContext(cause))
            }
        }
    }

    override fun showAlert(
        title: String?,
        message: String?,
        positiveText: String?,
        negativeText: String?,
        onPositiveClick: (() -> Unit)?,
        onNegativeClick: (() -> Unit)?,
        cancelable: Boolean,
    ) {
        currentFragment.value = activity()
        ShowAlertCoroutine(this, negativeText, title, message, positiveText, cancelable, onPositiveClick, onNegativeClick).run()
    }

    override fun showInputAlert(
        title: String?,
        message: String?,
        positiveText: String?,
        negativeText: String?,
        hint: String?,
        onInputConfirm: (String) -> Unit,
    ) {
        currentFragment.value = activity()
        ShowInputAlertCoroutine(this, negativeText, hint, title, message, positiveText, onInputConfirm).run()
    }

    /** The feature's layout, or null (logged) when its key is not registered or its params fail. */
    private fun layoutOf(feature: FeatureInfo): Fragment? = try {
        featureResolver.createLayout(feature)
    } catch (e: Throwable) {
        logger.errorWithDefaults("Can't open feature ${feature.key}", e)
        null
    }

    private fun activity() = host?.get()?.fragments?.firstOrNull()

    /** The nearest navigation feature among the fragment and its parents. */
    private fun Fragment.navigationFeature(): NavigationFeature<*>? =
        generateSequence(this) { it.parentFragment }.firstNotNullOfOrNull { it as? NavigationFeature<*> }
}
