/*
 * Builds the detail screen for one schedule item as a flow that emits again whenever the item or
 * the selected-id set changes. On each emission it reads the item's time slot and stage once and
 * converts the item to a single view data entry. It then wraps that entry with localized texts in
 * an ActivityItem. The Long favourites manager is both the selection source and ViewModelBase's
 * favourites manager.
 */
package app.schedule.detail

import app.storage2.ViewModelBase
import app.favorites.FavoritesManager
import app.widgets3.WidgetConfigHolder
import app.widgets3.WidgetRegistry
import app.event.activitydetail.toViewData
import android.text.Html
import app.conditions2.ConditionSetChecker
import context.GlobalContextHolder
import localization.LocalizationService
import localization.localize
import com.allevan.lorroren.tags.DisplayableTag
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first

/**
 * ViewModel for the schedule item detail page.
 * Provides the UI with the data required to display a specific schedule item.
 */
internal class ScheduleItemDetailViewModel(
    private val scheduleItemRepository: ScheduleItemRepository,
    private val timeSlotRepository: TimeSlotRepository,
    private val stageRepository: StageRepository,
    private val selectedIdsFlow: FavoritesManager<Long>,
    viewModelBase: WidgetConfigHolder,
    widgetDataFactory: WidgetRegistry,
    private val settings: ConditionSetChecker,
) : ViewModelBase<Long>(
    viewModelBase,
    widgetDataFactory,
    favoritesManager = selectedIdsFlow
) {
    suspend fun getScheduleDetailItem(
        scheduleItemKey: String,
        scheduleItemId: Long,
        tagFilters: List<DisplayableTag>,
        includeTags: Boolean,
    ): Flow<ActivityItem<Long>> {
        val scheduleItemFlow = scheduleItemRepository.observeScheduleItem(scheduleItemId)

        // Only the item and the selection cause new emissions. The time slot and stage are read
        // with first, so a change to them alone does not update the output.
        return scheduleItemFlow.combine(selectedIdsFlow.favoritesFlow) { scheduleItem, selectedIds ->
            val timeSlot = timeSlotRepository.observeTimeSlot(scheduleItem.itemId).first()
            // A schedule item without a stage id has no stage
            val stage = scheduleItem.stageId?.let { stageRepository.observeStage(it).first() }

            val isSelected = selectedIds.contains(scheduleItem.itemId)
            // The time slot is looked up by the item's own itemId, and stage stays null when the
            // item has no stageId.
            val viewData = scheduleItem.toViewData(
                scopePrefix = scheduleItemKey,
                isSelected = isSelected,
                timeSlot = timeSlot,
                stage = stage,
                includeTags = includeTags
            )

            // The LocalizationService is looked up from GlobalContextHolder on every emission
            // instead of coming through the constructor.
            val localizationService = GlobalContextHolder.resolve<LocalizationService>()

            // scheduleItems holds exactly one entry, this item's own view data, so the result has
            // the same shape as the items built for the activity and performer pages.
            ActivityItem(
                id = scheduleItem.itemId,
                title = localizationService.localize(scheduleItem.name),
                subtitle = scheduleItem.subtitle?.let { localizationService.localize(it) },
                description = scheduleItem.description?.let {
                    Html.fromHtml(localizationService.localize(it), 0)
                },
                photos = scheduleItem.photos.firstOrNull(),
                scheduleItems = listOf(viewData),
                tags = tagFilters.filter { scheduleItem.tags.contains(it.name) },
                scope = "scheduleItem_${scheduleItem.itemId}_detail_primary",
            )
        }
    }

    /** The item's name in the content's default locale, for analytics. */
    suspend fun getScheduleItemDefaultName(scheduleItemId: Long): String? =
        scheduleItemRepository.observeScheduleItem(scheduleItemId).first().name.let { GlobalContextHolder.resolve<LocalizationService>().resolveDefaultLocale(it) }
}
