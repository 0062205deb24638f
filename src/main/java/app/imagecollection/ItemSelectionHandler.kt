/*
 * Turns a tapped image item into navigation by opening its onTapRouteLink through the view model
 * and navigator.
 */
package app.imagecollection

import app.navigation.Navigator

class ItemSelectionHandler(
    val viewModel: PoiGroupIcons,
    val navigator: Navigator,
) : (ImageCollectionAdapter.ImageItem) -> Unit {
    override fun invoke(p1: ImageCollectionAdapter.ImageItem): Unit {
        viewModel.openRoute(navigator, p1.onTapRouteLink)
    }
}
