/*
 * Forwards a tapped link item's onTap value, with the navigator, to the PoiGroupIcons open call.
 */
package io

import navigation.Navigator

internal class LinkTapHandler(
    private val viewModel: PoiGroupIcons,
    private val navigator: Navigator
) : (LinksCollectionAdapter.LinkItem) -> Unit {
    override fun invoke(item: LinksCollectionAdapter.LinkItem) {
        viewModel.open(navigator, item.onTap)
    }
}
