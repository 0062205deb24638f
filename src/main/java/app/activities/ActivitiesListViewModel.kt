package app.activities

import activitieslist.ActivitiesListItem
import app.activity.data.ActivityRepository
import app.favorites.FavoritesManager
import app.widgets3.WidgetRegistry
import com.allevan.lorroren.filtering.FilteringHandler
import com.allevan.lorroren.lists.ListViewModel
import com.allevan.lorroren.widgets.ui.widgetcollection.integration.WidgetCollectionCellLayoutData
import java.util.Locale
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import localization.LocalizationService
import localization.localize

/**
 * [ListViewModel] of the activities list v1: the activities that the filters keep (only the My
 * Activities ones in favourites mode), by order (nulls first) then name, with the configured
 * widget collections between them.
 */
class ActivitiesListViewModel(
    private val repository: ActivityRepository,
    fh: FilteringHandler,
    val layoutProvider: WidgetRegistry,
    ls: LocalizationService,
    private val favorite: FavoritesManager<Long>,
    locale: Locale,
) : ListViewModel<ActivitiesListItem>(fh, layoutProvider, ls, favorite, locale) {
    override fun createStateFlow(items: List<WidgetCollectionCellLayoutData>?) = combine(
        favorite.favoritesFlow,
        filteringHandler.computedPredicates().flatMapLatest { computed ->
            repository.allActivities().map { activities -> activities.filter { computed?.tags()?.test(it.tags) ?: true } }
        }
    ) { favoriteIds, activities ->
        val cards: MutableList<ActivitiesListItem> = activities
            .filter { filteringHandler.currentMode != FilteringHandler.Mode.MY_FAVORITES || it.itemId in favoriteIds }
            .map {
                ActivitiesListItem.Card(it.itemId, localizationService.localize(it.name), it.subtitle?.let { s -> localizationService.localize(s) }, it.photos.firstOrNull(), it.order, it.itemId in favoriteIds)
            }
            .sortedWith(compareBy<ActivitiesListItem.Card, Int?>(nullsFirst()) { it.order }.thenBy { it.name.lowercase(locale) })
            .toMutableList()
        if (cards.isNotEmpty() && items != null) {
            buildLayouts(items).entries.forEachIndexed { index, entry ->
                cards.add(minOf(entry.key + index, cards.size), ActivitiesListItem.WidgetCollectionHolder(entry.key, entry.value))
            }
        }
        cards
    }
}
