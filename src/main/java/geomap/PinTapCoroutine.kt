/*
 * Handles a tapped feature. It selects the feature on the map and publishes its route. If the
 * route targets the location-detail feature, that feature's fragment is shown in the bottom-sheet
 * holder. Otherwise the route navigator opens the route.
 */
package geomap

import app.di.appContainer
import app.logging.error
import app.logging.provider.LoggingProvider
import app.ui.helpers.replaceFragment
import app.ui.navigation.setShouldColorNavigationBar
import bottomsheet.BottomSheetFragment
import com.allevan.floridasupercon.R
import com.allevan.lorroren.navigation.route.Route
import com.allevan.maps.geomap.data.MapData
import com.allevan.maps.locationdetail.LocationDetailFeature

suspend fun GeoMapFragment.handlePinTap(feature: MapData.Feature) {
    // A feature without route_key is ignored, and the current selection stays as it is.
    val route = feature.properties.route_key ?: return
    clearSelected()
    selectedOnMap(feature)

    viewModel.routeClickFlow.value = route

    (when (route) {
        is Route.Present -> route.feature
        is Route.Push -> route.feature
        else -> null
    })?.takeIf { it.key == LocationDetailFeature.locationDetailFeatureKey }?.let { featureInfo ->
        try {
            // A resolution failure is logged and becomes null, so the route navigator opens the
            // route instead.
            viewModel.fragmentFactory.fragmentOf(featureInfo)
        } catch (e: Throwable) {
            (appContainer() as LoggingProvider).logger.error("Couldn't resolve feature $featureInfo", e)
            null
        }
    }?.run {
        // Only bottom-sheet fragments receive the sheet-state handler.
        if (this is BottomSheetFragment) {
            parentFeatureInfo = dataLayout.setSheetState
        }
        setShouldColorNavigationBar(false)
        with(childFragmentManager) {
            replaceFragment(containerId = R.id.bottom_sheet_fragment_holder, fragment = this@run, null)
        }
    } ?: routeNavigator.openRoute(route, this)
    // Posting defers the callback to a later pass of the view's message queue.
    binding.root?.post { bottomSheetCallback(true) }
}
