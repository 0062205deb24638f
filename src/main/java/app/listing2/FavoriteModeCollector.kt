package app.listing2

import com.allevan.lorroren.filtering.FilteringHandler
import com.allevan.lorroren.list.viewmodel.ListViewModel
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

/**
 * Collector that sets the mode of the [FilteringHandler] to
 * [FilteringHandler.Mode.MY_FAVORITES] while [FavoriteFilterType.MyFavorites]
 * is among the selected filters, and to [FilteringHandler.Mode.DEFAULT] otherwise.
 */
suspend fun FavoriteModeCollector(
    viewModel: ListViewModel
) {
    // Started eagerly with an empty set, so the first mode applied is DEFAULT until a real
    // selection arrives.
    val filters = viewModel.stateFlowSource.stateFlow
        .map { it.selectedList }
        .stateIn(viewModel.coroutineScope, SharingStarted.Eagerly, setOf())
    // The StateFlow skips equal sets, so setMode runs only when the selection actually changes.
    filters.collectLatest { newFilters ->
        viewModel.filteringHandler.setMode(
            if (newFilters.contains(FavoriteFilterType.MyFavorites)) {
                FilteringHandler.Mode.MY_FAVORITES
            } else {
                FilteringHandler.Mode.DEFAULT
            }
        )
    }
}
