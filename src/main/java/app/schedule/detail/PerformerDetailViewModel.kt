/*
 * Builds the performer detail screen as a flow. The performer, its schedule items and three
 * favourite sets are merged with combine, and any new value from any source rebuilds the whole
 * ActivityItem. Schedule items are sorted by start time with PerformerStartComparator and turned
 * into view data. The performer's own texts are localized through the injected
 * LocalizationService. The String favourites manager is handed to ViewModelBase and also takes
 * part in the combine.
 */
package app.schedule.detail

import com.allevan.lorroren.tags.DisplayableTag
import context.GlobalContextHolder
import localization.LocalizationService
import localization.localize
import performers.PerformerRepository
import app.event.activitydetail.toViewData
import app.widgets3.WidgetConfigHolder
import app.widgets3.WidgetRegistry
import app.conditions2.ConditionSetChecker
import app.favorites.FavoritesManager
import android.text.Html
import app.storage2.ViewModelBase
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first

/**
 * ViewModel for the performer detail page.
 * Provides the UI with the data required to display a specific performer
 * and the associated list of schedule items.
 */
internal class PerformerDetailViewModel(
    private val performerRepository: PerformerRepository,
    private val scheduleRepository: ScheduleItemDetailRepository,
    private val stringResolver: LocalizationService,
    private val favouriteLongIdsFlow: FavoritesManager<Long>,
    private val selectedLongIdsFlow: FavoritesManager<Long>,
    val favouriteKeysFlow: FavoritesManager<String>,
    viewModelBase: WidgetConfigHolder,
    widgetDataFactory: WidgetRegistry,
    private val settings: ConditionSetChecker,
) : ViewModelBase<String>(
    viewModelBase,
    widgetDataFactory,
    favoritesManager = favouriteKeysFlow
) {
    /**
     * Returns a cold flow: the repositories are not read until it is collected, and nothing is
     * emitted until every combined flow has emitted at least once.
     */
    suspend fun getPerformer(
        performerKey: String,
        performerId: String,
        tagFilters: List<DisplayableTag>,
        includeTags: Boolean,
    ): Flow<ActivityItem<String>> {
        // filterNotNull holds back emissions while the performer is missing, so an unknown id
        // gives a flow that never emits rather than a null item.
        val performerFlow = performerRepository.getPerformer(performerId).filterNotNull()
        val scheduleItemsFlow = scheduleRepository.observeScheduleItems(performerId)

        // The lambda takes its sources by position. The third flow, from favouriteLongIdsFlow,
        // supplies the selected set. The last two are ignored and only cause a rebuild when they
        // change.
        val combinedFlow = combine(performerFlow, scheduleItemsFlow, favouriteLongIdsFlow.favoritesFlow, selectedLongIdsFlow.favoritesFlow, favouriteKeysFlow.favoritesFlow) { performerValue, scheduleItems, selectedIds, _, _ ->
            val item = scheduleItems
                .sortedWith(PerformerStartComparator())
                .map { scheduleItem ->
                    val isSelected = selectedIds.contains(scheduleItem.scheduleItem.itemId)
                    scheduleItem.scheduleItem.toViewData(
                        scopePrefix = performerKey,
                        isSelected = isSelected,
                        timeSlot = scheduleItem.timeSlot,
                        stage = scheduleItem.stage,
                        includeTags = includeTags
                    )
                }

            // The scope is built from itemId, so a performer whose itemId is "p7" gets
            // "performer_p7_detail_primary".
            ActivityItem(
                id = performerValue.itemId,
                title = stringResolver.localize(performerValue.name),
                subtitle = performerValue.subtitle?.let { stringResolver.localize(it) },
                description = performerValue.description?.let {
                    // Flag 0 is the legacy HTML mode, so the localized description becomes a
                    // styled Spanned.
                    Html.fromHtml(stringResolver.localize(it), 0)
                },
                photos = performerValue.photos.firstOrNull(),
                scheduleItems = item,
                tags = tagFilters.filter {
                    // Configured filters keep their configured order, and a filter is kept only if
                    // its name is among the performer's tag names.
                    performerValue.tags.contains(it.name)
                },
                scope = "performer_${performerValue.itemId}_detail_primary",
            )
        }
        return combinedFlow
    }

    /**
     * Default locale variant of the performer's name
     *
     * @param performerId The id of the performer to locate
     *
     */
    suspend fun getPerformerDefaultName(performerId: String) = performerRepository.getPerformer(performerId).first()?.name?.let { GlobalContextHolder.resolve<LocalizationService>().resolveDefaultLocale(it) }
}
