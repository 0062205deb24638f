/*
 * Shows the detail screen for one schedule item, with layout data given directly or decoded from
 * JSON through decodeLayoutData. Once the view exists, it collects the view model's detail flow:
 * it hides loading, shows the data, binds the first item and follows any redirection. Each resume
 * tracks a screen view built from the item id and its optional default name.
 */
package app.event.activitydetail

import app.tabs.items.itemId
import app.tabs.items.itemName
import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import app.resolve.resolve
import context.GlobalContextHolder
import kotlinx.serialization.json.Json
import app.schedule.detail.ScheduleItemDetailViewModel
import screens.Screen
import app.navigation2.ScreenDestination
import app.tabs.items.ItemKeys
import analytics.track
import app.ui.ViewModelFactory
import com.allevan.event.details.initializer.ScheduleItemDetailLayoutData
import com.allevan.lorroren.navigation.layout.RedirectionHash
import kotlinx.coroutines.launch

internal class ScheduleItemDetailFragment(
    layoutData: ScheduleItemDetailLayoutData?,
) : DetailFragment<ScheduleItemDetailLayoutData>(
    layoutData,
) {
    /**
     * The no-argument constructor passes null layout data to DetailFragment.
     */
    constructor() : this(null)

    private val viewModel by viewModels<ScheduleItemDetailViewModel> {
        GlobalContextHolder.get().resolve<ViewModelFactory>()
    }

    override fun decodeLayoutData(encodedData: String): ScheduleItemDetailLayoutData =
        GlobalContextHolder.resolve<Json>().decodeFromString(ScheduleItemDetailLayoutData.serializer(), encodedData)

    override val title: String
        get() = layoutData.name

    override val scheduleViewModel: ScheduleItemDetailViewModel
        get() = viewModel

    override val redirection: RedirectionHash
        get() = layoutData.redirection

    override val myScheduleEditing get() = layoutData.myScheduleEditingInfo

    override fun onResume() {
        super.onResume()
        // The coroutine is needed because buildRequestParams suspends while it asks the view model
        // for the item's default name.
        lifecycleScope.launch {
            GlobalContextHolder.get().track(ScreenDestination(
                    Screen(this@ScheduleItemDetailFragment.title, "schedule_detail"),
                    buildRequestParams(),
            ))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initInstanceID()

        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.getScheduleDetailItem(
                scheduleItemKey = title,
                scheduleItemId = layoutData.itemId,
                tagFilters = layoutData.tags,
                includeTags = layoutData.showEmptyItem,
            ).collect { activityItem ->
                hideLoading()
                showData(activityItem, false)

                // Each emission must contain at least one entry in scheduleItems, and the first
                // entry must be a ScheduleItemViewData, or the cast fails. The fragment's
                // lifecycleScope is passed, not the view's, so work launched by bindItem can
                // outlive the view.
                bindItem(
                    view = binding.showDataViewHalfLayoutBinding,
                    item = activityItem.scheduleItems[0] as ScheduleItemViewData,
                    fragment = this@ScheduleItemDetailFragment,
                    coroutineScope = this@ScheduleItemDetailFragment.lifecycleScope,
                    tagsColor = layoutData.tagsColor,
                    separatorColor = layoutData.separatorColor,
                    sharedElementData = null,
                )

                // A non-null redirection on an emitted item navigates through openDetail with the
                // view model's home path, after the item has already been shown and bound.
                activityItem.redirection?.let { redirection ->
                    openDetail(viewModel.redirectionNavigationPathHome, redirection)
                }
            }
        }
    }

    /**
     * Builds an insertion-ordered map with the item id as text first, so itemId 42 gives {itemId:
     * "42"}. itemName is added only when the view model returns a non-null default name.
     */
    private suspend fun buildRequestParams() = linkedMapOf(
        ItemKeys.itemId to layoutData.itemId.toString(),
    ).apply {
        viewModel.getScheduleItemDefaultName(layoutData.itemId)?.let {
            put(ItemKeys.itemName, it)
        }
    }
}
