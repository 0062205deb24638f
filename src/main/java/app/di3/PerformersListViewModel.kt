package app.di3

import app.conditions2.ConditionSetChecker
import app.favorites.FavoritesManager
import app.filtering2.ListItem
import localization.LocalizationService
import localization.localize
import app.widgets3.WidgetRegistry
import com.allevan.lorroren.filtering.FilteringHandler
import com.allevan.lorroren.lists.ListViewModel
import com.allevan.lorroren.widgets.ui.widgetcollection.integration.WidgetCollectionCellLayoutData
import java.util.Locale
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import app.dialogs.RouteNavigator
import app.reminder.ReminderPrompt
import context.GlobalContextHolder
import performers.PerformerRepository

/**
 * [ListViewModel] implementation for performers
 */
class PerformersListViewModel internal constructor(
    private val repository: PerformerRepository,
    fh: FilteringHandler,
    wr: WidgetRegistry,
    ls: LocalizationService,
    private val favorite: FavoritesManager<String>,
    private val filter: ConditionSetChecker,
    locale: Locale
) : ListViewModel<ListItem>(fh, wr, ls, favorite, locale) {
    /** Opens the tapped performers. */
    val navigator: RouteNavigator get() = GlobalContextHolder.resolve()

    /** The one-time reminders prompt, after a performer is added. */
    val remindersController: ReminderPrompt get() = GlobalContextHolder.resolve()

    /**
     * Re-emits when favorites or filter predicates change, and flatMapLatest drops the previous
     * repository query. Cards sort by order with nulls first, then by name lowercased in the given
     * locale.
     */
    override fun createStateFlow(
        list: List<WidgetCollectionCellLayoutData>?
    ) = combine(
            favorite.favoritesFlow,
            filteringHandler.computedPredicates().flatMapLatest { computed -> repository.getAllPerformers().map { all -> all.filter { computed?.tags()?.test(it.tags) ?: true } } }
        ) { favoriteIds, performers ->
             performers.map { performer ->
                 ListItem.Card(
                     isFavorite = favoriteIds.contains(performer.itemId),
                     order = performer.order,
                     itemId = performer.itemId,
                     name = localizationService.localize(performer.name),
                     subtitle = performer.subtitle?.let { localizationService.localize(it) },
                     photo = performer.photos.firstOrNull()
                 )
            }.sortedWith(compareBy<ListItem.Card, Int?>(nullsFirst()) { it.order }.thenBy { it.name.lowercase(locale) }).toMutableList<ListItem>()
            .let { list ->
                if (filteringHandler.currentMode() == FilteringHandler.Mode.MY_FAVORITES) {
                    // Only favorited performers remain in this mode
                    list.removeAll { it is ListItem.Card && it.itemId !in favoriteIds }
                }
                list
            }.let { itemList ->
                if (itemList.isNotEmpty() && list != null) {
                    // Holders are added only to a non-empty list when layouts are given. Each key
                    // is offset by the number of holders already inserted: keys 0 and 2 over five
                    // cards land at positions 0 and 3, before cards 0 and 2 here.
                    buildLayouts(list)
                        .entries.forEachIndexed { index, entry ->
                            (entry.key + index).let { id ->
                                ListItem.WidgetCollectionHolder(
                                    entry.key,
                                    entry.value
                                ).let {
                                    // A position past the end appends the holder rather than
                                    // throwing IndexOutOfBoundsException.
                                    if (itemList.size > id) {
                                        itemList.add(id, it)
                                    } else {
                                        itemList.add(it)
                                    }
                                }
                            }
                        }
                }
                itemList
            }
        }
}
