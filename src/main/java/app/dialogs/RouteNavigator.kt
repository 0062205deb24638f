package app.dialogs


import com.allevan.lorroren.navigation.feature.info.FeatureInfo
import com.allevan.lorroren.navigation.route.Route

import androidx.fragment.app.Fragment

/**
 * Each open call takes the fragment that causes it alongside its target; openFeatureInfo is
 * called from the registration screen.
 */
interface RouteNavigator {
    /**
     * Callers that omit params get an empty map, never null.
     */
    fun openFeatureWithParams(featureIdentifier: String, cause: Fragment, params: Map<String, String> = emptyMap())

    fun openFeatureByName(cause: Fragment, featureName: String)

    fun openFeatureWithState(cause: Fragment, featureInfo: FeatureInfo)

    fun openFeatureWithFlags(cause: Fragment, featureInfo: FeatureInfo, flags: Int)

    fun openRoute(route: Route, cause: Fragment)

    fun openRouteWithState(route: Route, cause: Fragment)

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
        onNegativeClick: (() -> Unit)? = null,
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
        onInputConfirm: (String) -> Unit
    )

    fun openFeatureInfo(
        cause: Fragment,
        route: FeatureInfo
    )
}
