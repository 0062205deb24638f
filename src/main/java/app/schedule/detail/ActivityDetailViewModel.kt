package app.schedule.detail

import app.storage2.ViewModelBase
import app.activity.data.ActivityRepository
import app.favorites.FavoritesManager
import app.conditions2.ConditionSetChecker
import app.widgets3.WidgetConfigHolder
import app.widgets3.WidgetRegistry
import app.event.activitydetail.ScheduleItemViewData
import app.event.activitydetail.toViewData
import context.GlobalContextHolder
import localization.LocalizationService
import localization.localize
import com.allevan.lorroren.tags.DisplayableTag
import android.text.Html
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first

/**
 * ViewModel for the activity detail page.
 * Provides the UI with the data required to display a specific activity
 * and the associated list of schedule items.
 */
internal class ActivityDetailViewModel(
    private val activityRepository: ActivityRepository,
    private val scheduleRepository: ScheduleItemDetailRepository,
    private val stringResolver: LocalizationService,
    private val selectedIdsFlow: FavoritesManager<Long>,
    val favouriteIdsFlow: FavoritesManager<Long>,
    viewModelBase: WidgetConfigHolder,
    widgetDataFactory: WidgetRegistry,
    private val settings: ConditionSetChecker,
) : ViewModelBase<Long>(
    viewModelBase,
    widgetDataFactory,
    favoritesManager = favouriteIdsFlow
) {
    /**
     * Suspending function to retrieve the information to render in the UI when the activity view is displayed.
     *
     * @param activityKey The key for the activity view in the configuration
     * @param activityId The id to search for
     * @param tagFilters List of all tag filters defined in the configuration
     * @param includeTags Boolean to indicate whether tags must be applied on the [ScheduleItemViewData]
     * @return flow of activity items with activity data and a list of associated schedule items
     */
    suspend fun getActivity(
        activityKey: String,
        activityId: Long,
        tagFilters: List<DisplayableTag>,
        includeTags: Boolean
    ): Flow<ActivityItem<Long>> {
        // Null emissions are dropped, so the mapping below can read activity fields directly; if
        // no activity matches the id, the returned flow never emits.
        val activityFlow = activityRepository.activityById(activityId).filterNotNull()
        val scheduleItemsFlow = scheduleRepository.observeScheduleItems(activityId)

        // combine emits nothing until all four flows have emitted once, then re-emits on any
        // change. The fourth value is unused, but a change to it still produces a fresh
        // ActivityItem. Schedule items are sorted by time slot, earliest first.
        return combine(activityFlow, scheduleItemsFlow, selectedIdsFlow.favoritesFlow, favouriteIdsFlow.favoritesFlow) { activity, scheduleItems, selectedIds, _ ->

                val item = scheduleItems
                    .sortedWith{a, b ->  compareValues(a.timeSlot.startDate, b.timeSlot.startDate) }
                    .map { scheduleItem ->

                                val isSelected = selectedIds.contains(scheduleItem.scheduleItem.itemId)
                                // Each item is marked selected when its itemId is in the first set
                                // of favourite ids.
                                scheduleItem.scheduleItem.toViewData(
                                    scopePrefix = activityKey,
                                    isSelected = isSelected,
                                    timeSlot = scheduleItem.timeSlot,
                                    stage = scheduleItem.stage,
                                    includeTags = includeTags
                                )
                            }


            // Only the first photo is kept. Tags keep the configuration's order and include only
            // those named on the activity. The scope for id 42 is "activity_42_detail_primary".
            ActivityItem(
                id = activity.itemId,
                title = stringResolver.localize(activity.name),
                subtitle = activity.subtitle?.let { stringResolver.localize(it) },
                description = activity.description?.let {
                    // The localized text is resolved first, and the HTML is converted only after
                    // that.
                    Html.fromHtml(stringResolver.localize(it), 0)
                },
                photos = activity.photos.firstOrNull(),
                scheduleItems = item,
                tags = tagFilters.filter { activity.tags.contains(it.name) },
                scope = "activity_${activity.itemId}_detail_primary",
            )
        }
    }

    /**
     * Default locale variant of the activity's name
     *
     * @param activityId The id of the activity to locate
     *
     */
    suspend fun getActivityDefaultName(activityId: Long) = activityRepository.activityById(activityId).first()?.name?.let { GlobalContextHolder.resolve<LocalizationService>().resolveDefaultLocale(it) }
}
