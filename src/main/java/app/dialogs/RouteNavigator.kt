package app.dialogs

import app.flow.DeferredProvider
import app.flow.InputConfirmListener

import com.allevan.lorroren.navigation.feature.info.FeatureInfo
import com.allevan.lorroren.navigation.route.Route

import account.registration.ui.RegistrationFragment

import i5.l_2

/**
 * Each open call takes a cause of type l_2 alongside its target; only openFeatureInfo takes a
 * RegistrationFragment instead.
 */
interface RouteNavigator {
    /**
     * Callers that omit params get an empty map, never null.
     */
    fun openFeatureWithParams(featureIdentifier: String, cause: l_2, params: Map<String, String> = emptyMap())

    fun openFeatureByName(cause: l_2, featureName: String)

    fun openFeatureWithState(cause: l_2, featureInfo: FeatureInfo<*>)

    fun openFeatureWithFlags(cause: l_2, featureInfo: FeatureInfo<*>, flags: Int)

    fun openRoute(route: Route, cause: l_2)

    fun openRouteWithState(route: Route, cause: l_2)

    /**
     * Show an alert
     * @param cancelable Define if the alert can be canceled
     */
    fun showAlert(
        title: String? = null,
        message: String?,
        positiveText: String? = null,
        negativeText: String? = null,
        onPositiveClick: (() -> Unit)? = null,
        onNegativeClick: DeferredProvider<Unit>? = null,
        cancelable: Boolean = true
    )

    /**
     * Unlike showAlert, no argument has a default, so every one must be passed, even when it is
     * null.
     */
    fun showInputAlert(
        title: String?,
        message: String?,
        positiveText: String?,
        negativeText: String?,
        hint: String?,
        onInputConfirm: InputConfirmListener
    )

    fun openFeatureInfo(
        cause: RegistrationFragment,
        route: FeatureInfo<*>
    )
}
