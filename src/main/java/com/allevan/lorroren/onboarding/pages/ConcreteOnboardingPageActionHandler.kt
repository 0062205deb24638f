/*
 * Runs an onboarding page action and returns whether the page counts as completed. Complete and
 * Present return true at once. Execute waits for the first value from the command handler's
 * matches flow. Each permission action requests its Android permissions through the permission
 * handler and completes only on a granted result.
 */
package com.allevan.lorroren.onboarding.pages

import android.Manifest
import androidx.fragment.app.Fragment
import app.dialogs.RouteNavigator
import app.onboarding.pagehandling.OnboardingPageActionExecutor
import app.commands.CommandHandler
import app.context.CommandContext
import com.allevan.lorroren.navigation.route.Route
import kotlinx.coroutines.flow.first
import permissions.PermissionHandler
import ui.PermissionRequester

/**
 * Runs a page's action and tells whether the page is completed by it: a presented feature and
 * [OnboardingPageAction.Complete] complete it, a command by its result, a permission when granted.
 */
class ConcreteOnboardingPageActionHandler(
    private val routeNavigator: RouteNavigator,
    private val commandHandler: CommandHandler,
    private val permissionHandler: PermissionHandler,
) : OnboardingPageActionExecutor {

    /**
     * For Execute, the first element the flow emits is the answer, so the call suspends until the
     * command handler emits.
     */
    override suspend fun executeAction(action: OnboardingPageAction, page: Fragment): Boolean = when (action) {
        OnboardingPageAction.Complete -> true
        is OnboardingPageAction.Present -> {
            // The route opens over the root, and the page is completed right away without waiting
            // for the presented feature to close.
            routeNavigator.openRoute(Route.Present(action.feature), page)
            true
        }
        is OnboardingPageAction.Execute -> commandHandler.matches(action.command, CommandContext(page)).first()
        // Fine and coarse location are requested together in a single request.
        OnboardingPageAction.LocationPermission -> request(page, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        OnboardingPageAction.NotificationPermission -> request(page, Manifest.permission.POST_NOTIFICATIONS)
        OnboardingPageAction.BluetoothPermission -> request(page, Manifest.permission.BLUETOOTH_SCAN)
    }

    /**
     * The hosting activity must be a PermissionRequester, or the cast throws. Only an exact true
     * as the first result counts as granted, so false or null leaves the page incomplete.
     */
    private suspend fun request(page: Fragment, vararg permission: String): Boolean =
        permissionHandler.requestPermissionsWithRationale(page.requireActivity() as PermissionRequester, null, null, *permission).first() == true
}
