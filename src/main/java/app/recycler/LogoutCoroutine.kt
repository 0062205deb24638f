/*
 * Logs out through the view model on its background context, then opens the feature link when one
 * resolves.
 */
package app.recycler

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.withContext

internal suspend fun DrareNoFragment.logout() {
    withContext(viewModel.viewModelScope.coroutineContext + viewModel.backgroundCoroutineContext) {
        viewModel.logout()

    }

    val navigate = links.featureInfo(layoutData().featureLink)

    if (navigate != null) {
        routeNavigator.openFeatureWithState(this, navigate)
    }
}
