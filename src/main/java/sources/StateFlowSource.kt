package sources

import app.favorites.FavoritesManager
import app.favorites.analytics.ElementProvider
import context.GlobalContextHolder
import app.listing2.ListItems
import app.reducer.Reducer
import app.listing2.ListStateException
import app.listing2.ListUiState
import app.listing2.RankComparator
import app.listing2.TappedAddToMyFavorites
import app.listing2.FavoriteFilterType
import app.listing2.TitleComparator
import app.listing2.filterByInterests
import com.allevan.lorroren.filtering.FilteringHandler
import com.allevan.lorroren.list.initializer.ListLayoutData
import com.allevan.lorroren.list.viewmodel.ListEvent
import com.allevan.lorroren.list.viewmodel.ListState
import com.allevan.lorroren.list.viewmodel.UiClient
import java.util.Locale
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import localization.LocalizationService
import localization.localize

/**
 * The state of a list screen: the items of its provider (the ElementProvider bound under the
 * layout's screenDescription), kept by the filtering's computed predicate (filterByInterests),
 * sorted by rank then title, or the layout's empty page when none is left (in the favourites mode
 * its favourites' empty page, where it has one).
 */
class StateFlowSource(
    private val layoutData: ListLayoutData,
    private val provider: ElementProvider,
    val filteringHandler: FilteringHandler,
    private val localizationService: LocalizationService,
    private val reducers: List<Reducer<ListState, ListEvent>> = emptyList(),
) {
    private val mutableState = MutableStateFlow(ListState(selectedList = if (filteringHandler.currentMode == FilteringHandler.Mode.MY_FAVORITES) setOf(FavoriteFilterType.MyFavorites) else setOf()))

    val state: StateFlow<ListState> = mutableState.asStateFlow()

    var uiClient: UiClient? = null

    private var elements: List<ElementProvider.Element> = emptyList()

    /**
     * Loads the items once, then rebuilds the state on every filtering change until cancelled; a
     * changed filtering scrolls the list back to the top (as the first commit's ListReducer does
     * on FilterChanged), the same one again (the screen's view made anew) keeps its scroll.
     */
    suspend fun load() {
        elements = provider.getElements()
        filteringHandler.computedPredicates().collect { computed ->
            val changed = computed != mutableState.value.filteringPredicate
            mutableState.value = buildState(mutableState.value.copy(filteringPredicate = computed))
            if (changed) uiClient?.resetScroll?.invoke()
            send(ListEvent.ItemsReloaded)
        }
    }

    /**
     * Sends [event] through the reducers (the list's analytics), each from the state the one
     * before left.
     */
    fun send(event: ListEvent) {
        reducers.forEach { mutableState.value = it.reduce(mutableState.value, event).state }
    }

    fun buildState(state: ListState): ListState {
        // A ListStateException from filtering yields no items, so the screen shows its empty page.
        // In the favourites mode only the user's favourites remain: the ids kept by the favourites
        // manager bound under the list's tracking name ("MyLocations" for the locations list).
        val favorites = if (filteringHandler.currentMode != FilteringHandler.Mode.MY_FAVORITES) null
            else GlobalContextHolder.resolve<FavoritesManager<*>>(layoutData.screenTrackingName).favoriteIds.toSet<Any?>()
        val items = try {
            filterByInterests(elements.filter { favorites == null || it.id in favorites }, state, emptyList(), emptySet())
        } catch (e: ListStateException) {
            emptyList()
        }
        val content: ListUiState = if (items.isEmpty()) {
            val page = favorites?.let { layoutData.favoriteConfig?.emptyPage } ?: layoutData.emptyPage
            ListUiState.EmptyContent(
                localizationService.localize(page.title),
                localizationService.localize(page.subtitle),
                page.imageName,
                page.widgetCollection,
                layoutData.analytics.screenName,
            )
        } else {
            ListUiState.Content(ArrayList(items.map { item ->
                val title = localizationService.localize(item.title)
                ListItems.ListItem(item.id, title, item.subtitle?.let { localizationService.localize(it) }, item.image,
                    null, null, item.order, TappedAddToMyFavorites(item.id, title))
            }.sortedWith(TitleComparator<ListItems.ListItem>(RankComparator(nullsFirst<Int>()), Locale.getDefault()))))
        }
        return state.copy(content = content)
    }
}
