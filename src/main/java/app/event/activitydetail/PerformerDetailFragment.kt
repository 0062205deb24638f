/*
 * Shows a performer detail screen from layout data that is either passed in or decoded from a JSON
 * string. The header and body are laid out at once, and then performer content loaded by the view
 * model is rebound on every emission. The view model comes from a factory resolved from the global
 * context. Each resume sends a screen event carrying the performer id, plus a default name when
 * one exists.
 */
package app.event.activitydetail

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import analytics.track
import app.di6.ColorResolver
import context.GlobalContextHolder
import app.resolve.resolve
import serialization.SerializableFormat
import app.logging.error
import app.navigation2.ScreenDestination
import app.schedule.detail.PerformerDetailViewModel
import com.allevan.lorroren.color.ColorScope
import app.tabs.items.ItemKeys
import app.tabs.items.contentId
import app.tabs.items.contentName
import app.ui.ViewModelFactory
import com.allevan.event.details.initializer.PerformerDetailLayoutData
import com.allevan.lorroren.favorites.localize
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json
import screens.Screen

internal class PerformerDetailFragment(data: PerformerDetailLayoutData? = null) :
    DetailFragment<PerformerDetailLayoutData>(data) {

    /**
     * Created lazily through the factory resolved from GlobalContextHolder, which is cast to
     * ViewModelProvider.Factory.
     */
    val viewModel: PerformerDetailViewModel by viewModels(
        factoryProducer = {
            GlobalContextHolder.get().resolve<ViewModelFactory>() as ViewModelProvider.Factory
        }
    )

    /**
     * Returns the layout data id, which the load call below passes as both performerKey and
     * performerId.
     */
    fun getPerformerSlug(): String = layoutData.id

    /**
     * On failure the class name and message are logged and the exception is rethrown, so callers
     * still receive the SerializationException.
     */
    override fun decodeLayoutData(encodedData: String): PerformerDetailLayoutData {
        val json = GlobalContextHolder.get().resolve<Json>()
        return try {
            json.decodeFromString(PerformerDetailLayoutData.serializer(), encodedData)
        } catch (exception: SerializationException) {
            GlobalContextHolder.get().logger.error("String decoding of ${PerformerDetailLayoutData::class.java} went wrong: ${exception.message}")
            throw exception
        }
    }

    override val redirection get() = layoutData.redirectionHash

    override val title: String get() = layoutData.title.orEmpty()

    override val scheduleViewModel get() = viewModel

    override val myScheduleEditing get() = layoutData.myScheduleEditingInfo

    override fun onResume() {
        super.onResume()
        // Runs in the fragment's lifecycle scope, so every resume tracks one event; building the
        // parameters suspends while the default name is looked up.
        lifecycleScope.launch {
            GlobalContextHolder.get().track(
                ScreenDestination(Screen(getPerformerSlug(), "performer_detail"), createEventParams())
            )
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A tap action is passed only when scheduleItemRoute is non-null; otherwise openLinkAction
        // is null.
        setupLayout(
            header = layoutData.header,
            body = layoutData.body,
            openLinkAction = layoutData.scheduleItemRoute?.let { ::onScheduleItemTap },
        )
        // The loader stays visible until the first emission, and each emission calls hideLoader
        // again before rebinding.
        showLoader()
        // Collection is tied to the view lifecycle, so it stops when the view is destroyed; flowOn
        // moves only the upstream work to IO.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.getPerformer(
                performerKey = getPerformerSlug(),
                performerId = layoutData.id,
                tagFilters = layoutData.tags,
                includeTags = layoutData.expanded,
            ).flowOn(Dispatchers.IO).collect { data ->
                hideLoader()

                data.title.let { updateTitle(viewModel.titleState, it) }

                bindItem(data, animate = false)

                // The favorite button is built only when favoritesEditing is present, and it is
                // rebuilt on each emission so its add and remove actions hold the latest data.
                layoutData.favoritesEditing?.let { favoritesEditing ->
                    setupFavoriteButton(
                        editing = favoritesEditing.localize(localizationService),
                        color = ColorResolver.resolveColor(
                            GlobalContextHolder.get(),
                            DetailColorScope.path("myActivityIcon"),
                            ColorScope.defaultColors().content.primary,
                        ),
                        isFavourite = viewModel.favouriteKeysFlow.isFavorite(layoutData.id),
                        remover = ActivityItemRemoveAction(this@PerformerDetailFragment, data),
                        adder = ActivityItemAddAction(this@PerformerDetailFragment, data),
                    )
                }

                bindContent(data, layoutData.header, layoutData.body, false, false)
            }
        }
    }

    /**
     * Nothing happens if there is no route or resolveRoute returns null. An item id of 42, for
     * example, becomes the parameter "scheduleItemId" with value "42".
     */
    private fun onScheduleItemTap(scheduleItem: ScheduleItemViewData) {
        layoutData.scheduleItemRoute?.let { route ->
            redirectActionLinksRepository.resolveRoute(
                link = route,
                params = mapOf("scheduleItemId" to scheduleItem.itemId.toString()),
            )?.let { layoutUri -> linksProvider.openRouteWithState(layoutUri, this) }
        }
    }

    /**
     * The linked map keeps contentId first, and contentName is added only when the view model
     * returns a non-null name.
     */
    private suspend fun createEventParams(): LinkedHashMap<ItemKeys, String> = linkedMapOf(
        ItemKeys.contentId to layoutData.id,
    ).apply {
        viewModel.getPerformerDefaultName(layoutData.id)?.let { put(ItemKeys.contentName, it) }
    }
}
