/*
 * Drives the list screen by turning each ListEvent into a new ListState plus follow-up events or
 * data flows. The first ScreenLoaded wires up three flows: conditional widgets, the stored My
 * Interests set and the favorite ids. Most data or selection changes rebuild the screen content
 * through buildState and emit ItemsReloaded. buildState filters the lazily loaded items by
 * favorites and interests and then shows either an empty page or a sorted list with widgets
 * inserted. The UiClient stored on ScreenLoaded is later used to reset scrolling, and
 * syncMyInterests mirrors the My Interests selection into the condition checker's variables.
 */
package com.allevan.lorroren.list.viewmodel

import app.lorroren.storage.EagerColorUtils
import com.google.android.gms.internal.measurement.kn_2
import com.allevan.lorroren.interests.recipe.InterestsConfigurationStore
import com.allevan.lorroren.list.initializer.ListLayoutData
import com.allevan.lorroren.list.viewmodel.ListEvent.ItemsReloaded
import com.allevan.lorroren.list.viewmodel.ListEvent.ScreenLoaded
import com.allevan.lorroren.list.viewmodel.ListEvent.WidgetsChanged
import df.FlowResults
import app.logging.Logger2
import context.GlobalContextHolder
import app.favorites.analytics.ElementProvider
import app.schedule.util.ScheduleFilters
import app.list.MapActions
import hv.NullsFirstComparator
import localization.LocalizationHelper
import localization.LocalizationService
import iz.BooleanSerializer
import iz.KSerializerWrapper
import iz.StringSerializer
import jb.ReducerResults
import app.listing2.FavoriteFilterType
import app.listing2.FavoritesChanged
import app.listing2.FilterChanged
import app.listing2.InterestFilters
import app.listing2.InterestsFlow
import app.listing2.ItemsLoader
import app.listing2.ListItems
import app.listing2.ListStateException
import app.listing2.ListUiState
import app.listing2.MultiFunction
import app.listing2.MyInterestsChanged
import app.listing2.RankComparator
import app.listing2.SourceFlow
import app.listing2.TappedAddToMyFavorites
import app.listing2.TappedItem
import app.listing2.TappedMyFavorites
import app.listing2.TappedMyInterests
import app.listing2.TappedRemoveFromMyFavorites
import app.listing2.TitleComparator
import jv.UserSession
import jz.EventPassDecoder
import app.localstorage.ProjectLocalStorage
import app.favorites.FavoritesManager
import app.favorites.ItemIdWrapper
import app.conditions2.ConditionSetChecker
import app.widgets3.WidgetRegistry
import widgets.indexed.AuthorizedWidgetsFlow
import widgets.indexed.IndexedWidgetsMappingFlow
import widgets.indexed.WidgetCellComparator
import widgets.indexed.WidgetFlowCombiner
import widgets.indexed.WidgetInfoFlowCombiner
import widgets.indexed.WidgetParsingFlow
import su.Reducer
import su.Transition
import app.dialogs.RouteNavigator
import scope.ScopeResolver
import wy.DataFlow

/**
 * Reducer that determines the behaviour of the list screen.
 */
public class ListReducer<Id>(
    private val itemRepository: ElementProvider,
    private val favorites: FavoritesManager<Id>,
    private val localizationService: LocalizationService,
    private val listData: ListLayoutData,
    private val widgetResolver: WidgetRegistry,
    private val conditionChecker: ConditionSetChecker,
    private val logger: Logger2,
    private val tracker: RouteNavigator,
    private val interestsStore: InterestsConfigurationStore,
    private val interestsSettings: ProjectLocalStorage,
    private val userSession: UserSession,
    private val preferences: EventPassDecoder,
) : Reducer<ListState, ListEvent> {

    /**
     * Set from each ScreenLoaded and null until the first one arrives, so FilterChanged resets
     * scrolling only after the screen has loaded.
     */
    private var uiClient: UiClient? = null
    /**
     * Loaded on the first buildState call. Every later rebuild reuses that same item list, so only
     * favorites, interests, filter and widgets change between rebuilds.
     */
    private val lazyItems: Lazy<List<ElementProvider.Element<Id>>> = lazy(ItemsLoader(this, 0))

    public override fun reduce(state: ListState, action: ListEvent): Transition<ListState, ListEvent> {
        val selectedList = state.selectedList
        val origin = state.origin
        return when (action) {
            is ScreenLoaded -> {
                this.uiClient = action.uiClient

                // Checks the origin in the old state. When one is already present, this is a
                // repeated load: only the origin is replaced, and no content is rebuilt and no new
                // flows are started.
                val transition = if (origin != null) {
                    ReducerResults.next(state.copy(origin = action.origin))
                } else {
                    val newState = buildState(state.copy(origin = action.origin))
                    val screenTitle = listData.screen.name
                    val widgetsMapper = MultiFunction(0)
                    // Widgets sharing an id keep only their first entry. A null or empty widget
                    // list yields a single SourceFlow(null, 1) wrapped by kn_2.g instead of
                    // per-widget flows.
                    val widgetFlows: List<DataFlow<*>> = listData.widgets
                        ?.takeIf { it.isNotEmpty() }
                        ?.distinctBy { it.id }
                        ?.sortedWith(WidgetCellComparator())
                        ?.map { widgetInfo ->
                            val conditionFlows = widgetInfo.configuration.conditions.map { condition ->
                                AuthorizedWidgetsFlow(
                                    ScheduleFilters.conditionFlow(condition, conditionChecker),
                                    condition,
                                )
                            }
                            // A widget with no conditions gets a source of an empty list rather
                            // than a combined condition flow.
                            val authorizationFlow: DataFlow<*> = if (conditionFlows.isNotEmpty()) {
                                WidgetFlowCombiner(conditionFlows.toList().toTypedArray<DataFlow<*>>())
                            } else {
                                SourceFlow(emptyList<Any>(), 1)
                            }
                            WidgetParsingFlow(
                                authorizationFlow,
                                widgetResolver,
                                screenTitle,
                                action.origin,
                                conditionChecker,
                                logger,
                                widgetInfo,
                            )
                        }
                        ?: kn_2.g(SourceFlow(null, 1))
                    // All per-widget flows are combined into one flow and mapped through
                    // MultiFunction(0) before being handed to the state machine.
                    val widgetsFlow = IndexedWidgetsMappingFlow(
                        WidgetInfoFlowCombiner(widgetFlows.toList().toTypedArray<DataFlow<*>>()),
                        widgetsMapper,
                    )
                    val myInterestsFlow = EagerColorUtils.preferences(interestsSettings.store).myInterests().flow
                    val favoriteIdsFlow = favorites.idsFlow()
                    FlowResults.nextWithFlows(
                        newState,
                        widgetsFlow,
                        InterestsFlow(myInterestsFlow),
                        SourceFlow(favoriteIdsFlow, 0),
                    )
                }

                // Runs after both branches, so the condition variable matches the selection in the
                // resulting state, including a selection restored on a repeated load.
                syncMyInterests(transition.state.selectedList.contains(FavoriteFilterType.MyInterests))

                transition
            }

            is TappedMyFavorites -> {
                // Toggling My Favorites rebuilds content with the new selection and asks for an
                // item reload.
                ReducerResults.nextWithEvents(
                    arrayOf<ListEvent>(ItemsReloaded),
                    buildState(
                        state.copy(
                            selectedList = if (action.selected) {
                                selectedList + FavoriteFilterType.MyFavorites
                            } else {
                                selectedList - FavoriteFilterType.MyFavorites
                            },
                        ),
                    ),
                )
            }

            is TappedMyInterests -> {
                val selected = action.selected
                val newSelectedList = if (selected) {
                    selectedList + FavoriteFilterType.MyInterests
                } else {
                    selectedList - FavoriteFilterType.MyInterests
                }
                // Called before buildState, so the condition variables already reflect the new
                // selection when this transition is returned.
                syncMyInterests(selected)
                ReducerResults.nextWithEvents(
                    arrayOf<ListEvent>(ItemsReloaded),
                    buildState(state.copy(selectedList = newSelectedList)),
                )
            }

            is TappedAddToMyFavorites -> {
                // The state is returned unchanged here. Content is rebuilt only when a
                // FavoritesChanged event arrives.
                favorites.add(ItemIdWrapper(action.id))
                ReducerResults.next(state)
            }

            is TappedRemoveFromMyFavorites -> {
                favorites.remove(ItemIdWrapper(action.id))
                ReducerResults.next(state)
            }

            is TappedItem -> {
                // Taps before an origin is known are ignored, because navigation needs an origin.
                if (origin != null) {
                    val itemId = action.id
                    // String ids are passed to the route in quotes
                    val parameterValue = if (itemId is String) "\"" + itemId + "\"" else itemId.toString()
                    tracker.navigate(
                        listData.itemRoute,
                        origin,
                        mapOf(listData.itemRouteParameter to parameterValue),
                    )
                }
                ReducerResults.next(state)
            }

            is FavoritesChanged -> {
                // Without favorites editing, the list shows no favorite icons. A change then
                // alters nothing on screen unless My Favorites is selected.
                if (listData.favoritesEditing != null || selectedList.contains(FavoriteFilterType.MyFavorites)) {
                    ReducerResults.nextWithEvents(arrayOf<ListEvent>(ItemsReloaded), buildState(state))
                } else {
                    ReducerResults.next(state)
                }
            }

            is MyInterestsChanged -> {
                val interestsData = listData.integratedInterests
                // Equivalent to requiring that integrated interests are configured and My
                // Interests is selected. Otherwise the interests change cannot affect the shown
                // items.
                if (interestsData != null &&
                    (if (selectedList.contains(FavoriteFilterType.MyInterests)) interestsData else null) != null
                ) {
                    ReducerResults.nextWithEvents(arrayOf<ListEvent>(ItemsReloaded), buildState(state))
                } else {
                    ReducerResults.next(state)
                }
            }

            is FilterChanged -> {
                val newState = buildState(state.copy(filter = action.filter))
                // Scrolling is reset before the reload event is emitted, and only when a UiClient
                // was stored.
                uiClient?.let { it.resetScroll.invoke() }
                ReducerResults.nextWithEvents(arrayOf<ListEvent>(ItemsReloaded), newState)
            }

            is WidgetsChanged -> {
                val newState = buildState(state.copy(widgets = action.widgets))
                ReducerResults.nextWithEvents(arrayOf<ListEvent>(ItemsReloaded), newState)
            }

            else -> ReducerResults.next(state)
        }
    }

    public fun buildState(state: ListState): ListState {
        // The first access runs the item loader; later calls reuse its result.
        val allItems = lazyItems.value
        val favoriteItemIds = favorites.currentIds()
        val interestItemIds = interestsStore.configuration.value?.interests.orEmpty()
        val myInterestsSettings: Set<String> = EagerColorUtils.preferences(interestsSettings.store).myInterests().get()
        // Assumes the global context is a ScopeResolver. Any other type throws ClassCastException
        // here. The locale is used for title sorting.
        val locale = (GlobalContextHolder.get() as ScopeResolver).locale()

        val selectedList = state.selectedList
        val favoritesEditing = listData.favoritesEditing

        // A ListStateException from filtering is treated as no matching items, which leads to the
        // empty page below.
        val selectedItems = try {
            val items = if (selectedList.contains(FavoriteFilterType.MyFavorites)) {
                allItems.filter { favoriteItemIds.contains(it.id) }
            } else {
                allItems
            }
            InterestFilters.filter(items, state, interestItemIds, myInterestsSettings)
        } catch (ex: ListStateException) {
            emptyList()
        }

        val content: ListUiState = if (selectedItems.isEmpty()) {
            val isMyInterestsSetEmpty = myInterestsSettings.isEmpty()
            val emptyPageInfo = listData.integratedInterests
            val interestsPageInfo = emptyPageInfo?.emptyPage
            // Picks the empty page by selection. My Favorites plus My Interests with an empty
            // interests set shows the interests page. My Favorites otherwise shows the favorites
            // page. My Interests alone shows the interests page. Any missing page, or no filter
            // selected, falls back to listData.emptyPage.
            val emptyPage = when {
                selectedList.contains(FavoriteFilterType.MyFavorites) -> {
                    if (selectedList.contains(FavoriteFilterType.MyInterests) && isMyInterestsSetEmpty) {
                        interestsPageInfo
                    } else {
                        listData.favorites?.emptyPage
                    }
                }
                selectedList.contains(FavoriteFilterType.MyInterests) -> {
                    interestsPageInfo
                }
                else -> null
            } ?: listData.emptyPage

            ListUiState.EmptyContent(
                emptyPage.title,
                emptyPage.subtitle,
                emptyPage.imageName,
                emptyPage.widgetCollection,
                listData.screen.name,
            )
        } else {
            val itemsPerPage: Int = listData.pagination.itemsPerPage()
            val listItems = selectedItems.map { item ->
                val itemTitle = LocalizationHelper.localize(localizationService, item.title)
                val itemId = item.id
                val isInFavorites = favoriteItemIds.contains(itemId)
                // Without favoritesEditing both icons are null, so no favorite icon is shown. The
                // click event below is still built either way.
                val favoriteIcon = if (isInFavorites) {
                    favoritesEditing?.removeIcon
                } else {
                    favoritesEditing?.addIcon
                }
                // The event is chosen from current membership: a favorite item offers removal, any
                // other item offers adding.
                val clickEvent: ListEvent = if (isInFavorites) {
                    TappedRemoveFromMyFavorites(itemId, itemTitle)
                } else {
                    TappedAddToMyFavorites(itemId, itemTitle)
                }

                ListItems.ListItem(
                    item.id,
                    itemTitle,
                    item.subtitle?.let { LocalizationHelper.localize(localizationService, it) },
                    item.iconUrl,
                    favoriteIcon?.icon,
                    favoriteIcon?.description?.let { LocalizationHelper.localize(localizationService, it) },
                    item.rank,
                    clickEvent,
                )
            }
            // Items are ordered by a TitleComparator built from a RankComparator over a
            // nulls-first comparator and the current locale. The result is copied into a mutable
            // list so widgets can be inserted.
            val mutableItems = listItems
                .sortedWith(TitleComparator(RankComparator(NullsFirstComparator()), locale))
                .toMutableList<ListItems>()

            // Each widget goes after its configured number of rows, shifted by the widgets already inserted.
            var insertedWidgets = 0
            for (indexedWidgets in state.widgets) {
                for (widget in indexedWidgets.widgets) {
                    // Example with itemsPerPage 10 and 25 items: a widget at position 1 goes to
                    // index 10, and a widget at position 2 goes to 20 + 1 = 21 because one widget
                    // is already in. Several widgets in one group land one after another. A target
                    // past the end is clamped to the list size, which appends the widget.
                    val widgetInsertionIndex = minOf(
                        indexedWidgets.position * itemsPerPage + insertedWidgets,
                        mutableItems.size,
                    )
                    // Each WidgetItem records the index it was inserted at. Later insertions
                    // before it shift its place in the list but not this stored value.
                    mutableItems.add(widgetInsertionIndex, ListItems.WidgetItem(widgetInsertionIndex, widget))
                    insertedWidgets++
                }
            }
            ListUiState.Content(mutableItems)
        }

        // Only the content is replaced; selection, filter, widgets and origin are kept from the
        // given state.
        return state.copy(content = content)
    }

    /**
     * Exposes whether My Interests is active to condition evaluation.
     */
    public fun syncMyInterests(active: Boolean) {
        // Encodes the map {"myInterests": active} as JSON with a String-to-Boolean map serializer.
        // The result is passed to the condition variables through m with a null first argument.
        val variables = conditionChecker.variables()
        val value = mapOf("myInterests" to active)
        val json = preferences.encode(
            KSerializerWrapper(StringSerializer, BooleanSerializer),
            value,
        )
        variables.m(null, json)
    }

    /**
     * Holds the scroll-reset action supplied by the screen on ScreenLoaded.
     */
    public data class UiClient(
        val resetScroll: MapActions,
    ) {
        public companion object
    }

    public companion object
}
