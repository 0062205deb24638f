/*
 * Sends analytics for list events without changing state: add and remove favorite taps each send
 * an item event named from the layout's analytics config, and item reloads send a screen event
 * built from the current filters. Screen events are checked against the last one this instance
 * sent.
 */
package app.listing2

import app.tabs.items.EventName
import app.favorites.analytics.EventFavoritesListAnalytics
import app.favorites.analytics.ScreenListEvent
import app.reducer.Reducer
import app.reducer.Reduction
import app.reduction.reduceTo
import metrics.PermissionsService
import app.tabs.items.AnalyticsEvent
import com.allevan.lorroren.list.initializer.ListLayoutData
import com.allevan.lorroren.list.viewmodel.ListEvent
import com.allevan.lorroren.list.viewmodel.ListState

class ListAnalyticsReducer(
    private val tracker: PermissionsService,
    private val layoutData: ListLayoutData,
) : Reducer<ListState, ListEvent> {
    /**
     * Null until the first reload, so the first screen event is always sent; only the latest is
     * kept, so A, B, A sends all three.
     */
    private var lastSentEvent: ScreenListEvent? = null

    override fun reduce(
        state: ListState,
        action: ListEvent,
    ): Reduction<ListState> {
        val analytics = layoutData.analytics
        when (action) {
            is TappedAddToMyFavorites -> {
                val event =
                    EventFavoritesListAnalytics(
                        screenName = analytics.screenName,
                        itemId = action.listItemId.toString(),
                        itemName = action.itemName,
                        eventName = EventName(analytics.addEvent),
                    )

                tracker.track(event)
            }

            is TappedRemoveFromMyFavorites -> {
                val event =
                    EventFavoritesListAnalytics(
                        screenName = analytics.screenName,
                        itemId = action.listItemId.toString(),
                        itemName = action.itemName,
                        eventName = EventName(analytics.removeEvent),
                    )

                tracker.track(event)
            }

            is ListEvent.ItemsReloaded -> {
                val isFavorite = state.selectedList.contains(FavoriteFilterType.MyFavorites)
                // Kotlin's toString on a null predicate gives the text "null", so an unfiltered
                // list still reports a value.
                val contextName = state.filteringPredicate.toString()

                val screenEvent =
                    ScreenListEvent(
                        name = analytics.screenName,
                        klass = analytics.type,
                        listMode = layoutData.mode,
                        favoritesOnly = isFavorite,
                        filteringPredicate = contextName,
                    )

                // Only track a screen event when it differs from the last one sent
                if (screenEvent != lastSentEvent) {
                    // The check relies on ScreenListEvent's equals; the record is updated before
                    // track runs.
                    lastSentEvent = screenEvent
                    tracker.track(screenEvent)
                }
            }

            else -> {}
        }

        // Every action, tracked or not, hands the incoming state unchanged to reduceTo.
        return reduceTo(state)
    }
}
