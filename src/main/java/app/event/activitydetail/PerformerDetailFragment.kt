package app.event.activitydetail

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import analytics.track
import app.colors.resolveColor
import app.injection.container
import app.params.ParamsHolder
import app.layout.LayoutData
import app.logging.log
import app.navigation2.ScreenDestination
import app.resolution.unwrap
import app.schedule.detail.PerformerDetailViewModel
import app.theme.Theme
import app.tracking.TabKey
import app.tracking.performerId
import app.tracking.performerName
import app.ui.ViewModelFactory
import com.allevan.event.details.initializer.PerformerDetailLayoutData
import com.allevan.lorroren.color.ColorPalette
import com.allevan.lorroren.favorites.localize
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json
import screens.Screen

class PerformerDetailFragment(data: PerformerDetailLayoutData? = null) :
    EventDetailFragment<PerformerDetailLayoutData>(data) {

    override val viewModel: PerformerDetailViewModel by viewModels(
        factoryProducer = {
            unwrap(container().resolve(ViewModelFactory::class, Unit, ParamsHolder())) as ViewModelProvider.Factory
        }
    )

    override fun getPerformerSlug(): String = layoutData.performer.slug

    override fun decodeLayoutData(encodedData: String): PerformerDetailLayoutData {
        val json = unwrap(container().resolve(Json::class, Unit, ParamsHolder())) as Json
        return try {
            json.decodeFromString(PerformerDetailLayoutData.serializer(), encodedData)
        } catch (exception: SerializationException) {
            container().logger.log("String decoding of ${LayoutData.javaClass} went wrong: ${exception.message}")
            // After logging, the exception is rethrown, so a bad payload still fails the caller.
            throw exception
        }
    }

    override fun getRedirectionHash() = layoutData.redirectionHash

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so each return to this screen is tracked again; launched because
        // building the params suspends.
        lifecycleScope.launch {
            track(
                container(),
                ScreenDestination(Screen(getPerformerSlug(), "performer_detail"), createEventParams())
            )
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        showDetails(
            heading = layoutData.heading,
            items = layoutData.items,
            onItemTap = layoutData.scheduleItemRoute?.let { ::onScheduleItemTap },
        )
        setupViews()
        // Collection is tied to the view lifecycle, so it stops when the view is destroyed and no
        // emission binds to a dead view.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.getPerformer(
                slugOrId = getPerformerSlug(),
                activityId = layoutData.id,
                tags = layoutData.tags,
                initialFavoriteState = layoutData.isFavorite,
            ).flowOn(Dispatchers.IO).collect { data ->
                unbindFavorites()

                data.imageUrl?.let { applySetting(appSettings = viewModel.settings, imageUrl = it) }

                bindActivityItem(data, scrollToId = true)

                layoutData.favoritesEditing?.let { favoritesEditing ->
                    updateFavorites(
                        favoritesEditing = favoritesEditing.localize(resolver),
                        favoritesColor = resolveColor(
                            container(),
                            Theme.current.palette.colorsFor("myActivityIcon"),
                            ColorPalette.defaults().primary.value,
                        ),
                        favoriteState = viewModel.favouriteKeysFlow.keyFor(layoutData.id),
                        removeAction = ActivityItemRemoveAction(this@PerformerDetailFragment, data),
                        addAction = ActivityItemAddAction(this@PerformerDetailFragment, data),
                    )
                }

                bindItem(data, layoutData.heading, layoutData.items, true, true)
            }
        }
    }

    private fun onScheduleItemTap(scheduleItem: ScheduleItemViewData) {
        // If routeFor yields no URI, the tap does nothing.
        layoutData.scheduleItemRoute?.let { route ->
            linksRepository.routeFor(
                layoutUri = route,
                params = mapOf("scheduleItemId" to scheduleItem.itemId.toString()),
            )?.let { layoutUri -> routeNavigator.openRouteWithState(layoutUri, context = this) }
        }
    }

    private suspend fun createEventParams(): LinkedHashMap<TabKey, String> = linkedMapOf(
        TabKey.performerId() to layoutData.id,
    ).apply {
        // The performer name is added only when a default name is found; the insertion-ordered map
        // keeps performerId as the first entry either way.
        viewModel.getPerformerDefaultName(layoutData.id)?.let { put(TabKey.performerName(), it) }
    }
}
