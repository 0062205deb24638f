/*
 * The fragment gets its layout data from the constructor, or from the cached string that parseData
 * decodes. onViewCreated looks the location up through the view model and fills the binding's
 * texts. It hands the binding and this fragment to a scroll listener, which can reach the shadow
 * animators and isShadowAdded. While the view is started, each isMyLocation value relabels the
 * button and swaps its click handler between the map and unmap handlers.
 */
package app.locationdetail.ui

import android.animation.ObjectAnimator
import android.animation.StateListAnimator
import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.favorites.ItemIdProvider
import app.fragment.DataFragment
import app.ui.ViewModelFactory
import app.ui.dpToPx
import app.ui.viewBinding
import app.views.bindings.LocationDetailBinding
import com.allevan.floridasupercon.R
import com.allevan.lorroren.color.ColorSystem
import com.allevan.lorroren.color.RootColorScope
import com.allevan.lorroren.navigation.feature.info.FeatureInfo
import com.allevan.maps.locationdetail.LocationDetailLayoutData
import context.GlobalContextHolder
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json
import localization.localizeOrNull
import locationdetailmodel.LocationDetailViewModel

/**
 * A location of the maps recipe: its name, subtitle, address and description, a button that
 * adds it to or removes it from "my locations", and the location's bottom widget collection.
 */
internal class LocationDetailFragment : DataFragment<LocationDetailLayoutData> {

    constructor(layoutData: LocationDetailLayoutData?) : super(layoutData)

    /**
     * With null data, reading layoutData throws unless data has been set by the time onViewCreated
     * runs.
     */
    @Deprecated("Use the constructor taking the layout data")
    constructor() : super(null)

    val binding: LocationDetailBinding by viewBinding(LocationDetailBinding::inflate)
    override fun getViewBinding() = binding
    override fun getColorScheme(): RootColorScope = ColorSystem.colors

    /**
     * The cached string is decoded with the app-wide Json, which is resolved on each call.
     */
    override fun parseData(data: String): LocationDetailLayoutData =
        GlobalContextHolder.resolve<Json>().decodeFromString(LocationDetailLayoutData.serializer(), data)

    /** The layout data this fragment was made with, or restored from the layout data cache. */
    val layoutData: LocationDetailLayoutData
        get() = data!!

    /**
     * The view model is scoped to this fragment and built by ViewModelFactory.
     */
    val viewModel: LocationDetailViewModel by viewModels { ViewModelFactory() }

    /** The bottom sheet container showing this detail, if one does; its widgets' conditions can read it. */
    var featureInfo: FeatureInfo? = null
    val eventPassDecoder: Json by lazy { GlobalContextHolder.resolve<Json>() }

    // The header's shadow while the content is scrolled, and none at the top.
    val animationAddShadow: StateListAnimator by lazy { shadow(dpToPx(4).toFloat()) }
    /**
     * Both animators are lazy and read binding.header, so they must first be used after the view
     * exists.
     */
    val animationRemoveShadow: StateListAnimator by lazy { shadow(0f) }
    var isShadowAdded = false

    /**
     * The empty state set matches every view state, so attaching this animator always drives the
     * header's elevation to the given value.
     */
    private fun shadow(elevation: Float) = StateListAnimator().apply {
        addState(IntArray(0), ObjectAnimator.ofFloat(binding.header, "elevation", elevation))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val locationId = layoutData.locationId
        // With no detail for this id the method returns here, so the texts stay unset and no
        // listener or collector is started.
        val locationDetail = viewModel.locationDetail(locationId) ?: return
        val strings = viewModel.localization
        binding.apply {
            header.text = locationDetail.locationName
            // localizeOrNull can give null, which leaves the TextView empty.
            subtitle.text = strings.localizeOrNull(locationDetail.location.shortName)
            address.text = strings.localizeOrNull(locationDetail.location.address)
            description.text = strings.localizeOrNull(locationDetail.location.description)
            scroll.setOnScrollChangeListener(LocationDetailScrollShadowListener(this, this@LocationDetailFragment))
        }
        // The location's bottom widget collection, below its texts.
        locationDetail.location.bottomWidgetCollection?.let { instance ->
            lifecycleScope.launch { LocationDetailWidgetsSetupCoroutine(instance) }
        }
        // This wraps the location id as an ItemIdProvider, which both click handlers receive.
        val item = object : ItemIdProvider<Any?> { override val itemId: Any? = locationId }
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection stops when the view falls below STARTED and starts again on return, so
            // the button picks up the current state after each restart.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.isMyLocation(locationId).collect { isMyLocation ->
                    binding.myLocationButton.apply {
                        setText(if (isMyLocation) R.string.maps_remove_from_my_locations else R.string.maps_add_to_my_locations)
                        // Every emission replaces the listener, so a tap always runs the handler
                        // that matches the latest state.
                        val handler = if (isMyLocation) {
                            LocationDetailUnmapClickHandler(this@LocationDetailFragment, item, locationDetail)
                        } else {
                            LocationDetailMapClickHandler(this@LocationDetailFragment, item, locationDetail)
                        }
                        setOnClickListener(handler)
                    }
                }
            }
        }
    }
}
