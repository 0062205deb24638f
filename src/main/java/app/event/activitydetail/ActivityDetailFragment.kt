/*
 * Shows an activity's detail screen. The layout data comes either from the constructor or from a
 * JSON string decoded here, and the view model supplies the activity as a flow. Once the view
 * exists, the layout is set up and a loader is shown. Each emitted activity then hides the loader,
 * updates the title, binds the item and content, and may add a favorite button. On resume, a
 * screen view is tracked with the activity id and, when one is known, its default name.
 */
package app.event.activitydetail

import app.tabs.items.contentId
import app.tabs.items.contentName
import analytics.track
import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.allevan.event.details.initializer.ActivityDetailLayoutData
import com.allevan.lorroren.color.ColorScope
import com.allevan.lorroren.favorites.localize
import com.allevan.lorroren.navigation.layout.RedirectionHash
import app.tabs.items.ItemKeys
import app.ui.ViewModelFactory
import context.GlobalContextHolder
import app.resolve.resolve
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json
import serialization.SerializableFormat
import screens.Screen
import app.navigation2.ScreenDestination
import app.di6.ColorResolver
import app.logging.error
import app.schedule.detail.ActivityDetailViewModel

internal class ActivityDetailFragment : DetailFragment<ActivityDetailLayoutData> {
    constructor(
        data: ActivityDetailLayoutData? = null
    ) : super(data)

    /**
     * Passes null, so the superclass receives no layout data when the fragment is built.
     */
    @Deprecated("Use the constructor with data")
    constructor() : this(null)
    override fun decodeLayoutData(encodedData: String): ActivityDetailLayoutData {
        val json = GlobalContextHolder.get().resolve<Json>()
        // Uses the Json instance resolved from the global context. A SerializationException is
        // logged with the target class and message, then rethrown so the caller still sees the
        // failure.
        return try {
            json.decodeFromString(ActivityDetailLayoutData.serializer(), encodedData)
        } catch (e: SerializationException) {
            GlobalContextHolder.get().logger.error(
                "String decoding of ${ActivityDetailLayoutData::class.java} went wrong: ${e.message}"
            )
            throw e
        }
    }

    override val title: String get() = layoutData.title

    /**
     * The viewModels delegate creates this lazily with the factory resolved from the global
     * context; scheduleViewModel hands this same instance to the superclass.
     */
    val viewModel: ActivityDetailViewModel by viewModels { GlobalContextHolder.get().resolve<ViewModelFactory>() }

    override val scheduleViewModel get() = viewModel

    override val myScheduleEditing get() = layoutData.myScheduleEditingInfo

    override val redirection: RedirectionHash get() = layoutData.redirectionHash

    override fun onResume() {
        super.onResume()
        // Tracking runs in a coroutine because createEventParams suspends while asking the view
        // model for the default name.
        lifecycleScope.launch {
            GlobalContextHolder.get().track(
                ScreenDestination(
                    Screen(pageName, "activity_detail"),
                    createEventParams(this@ActivityDetailFragment)
                )
            )
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The handler exists only when scheduleItemLink is set; otherwise takeIf yields null and
        // setupLayout gets no link action. A click on item id 42 resolves the link with
        // scheduleItemId mapped to "42". A null route opens nothing.
        val openLinkAction: ((ScheduleItemViewData) -> Unit)? = { scheduleItem: ScheduleItemViewData ->

            layoutData.scheduleItemLink?.let { link ->
                val action =
                    redirectActionLinksRepository.resolveRoute(link, mapOf("scheduleItemId" to scheduleItem.itemId.toString()))
                action?.apply {
                    linksProvider.openRouteWithState(this, this@ActivityDetailFragment)
                }
            }
            Unit
        }.takeIf { layoutData.scheduleItemLink != null }
        setupLayout(layoutData.header, layoutData.body, openLinkAction)
        showLoader()
        // Collection is tied to the view lifecycle, so it stops when the view is destroyed.
        // collectLatest cancels work for an older activity when a newer one arrives.
        viewLifecycleOwner.lifecycleScope.launch {
            // flowOn moves only the upstream flow to the IO dispatcher; the block below runs in
            // the collector's context.
            viewModel.getActivity(pageName, layoutData.id, layoutData.tags, layoutData.expanded).flowOn(Dispatchers.IO).collectLatest { item ->
                hideLoader()
                // The title changes only when the emitted item carries one.
                item.title?.let {
                    updateTitle(viewModel.titleState, it)
                }
                bindItem(item, false)
                // The favorite button is set up only when favoritesEditing is present, and it
                // starts from whether this id is already in favouriteIdsFlow.
                layoutData.favoritesEditing?.let {

                    val lab = it.localize(localizationService).localize(localizationService)
                    val iconColors = DetailColorScope
                    // Uses the "myActivityIcon" color from DetailColorScope, with the default
                    // primary content color as the fallback.
                    val color = ColorResolver.resolveColor(GlobalContextHolder.get(),
                        iconColors.path("myActivityIcon"),
                        ColorScope.defaultColors().content.primary
                    )
                    setupFavoriteButton(
                        lab,
                        color,
                        viewModel.favouriteIdsFlow.isFavorite(layoutData.id),
                        ActivityItemRemover(this@ActivityDetailFragment, item),
                        ActivityItemAdder(this@ActivityDetailFragment, item)
                    )
                }
                bindContent(item, layoutData.header, layoutData.body, false, false)
            }
        }
    }

    companion object {
        // Analytics parameters: the activity id, plus its default name when one is known.
        private suspend fun createEventParams(fragment: ActivityDetailFragment) =
            mutableMapOf(ItemKeys.contentId to fragment.layoutData.id.toString()).also { params ->
                fragment.viewModel.getActivityDefaultName(fragment.layoutData.id)?.let {
                    params[ItemKeys.contentName] = it
                }
            }
    }
}
