/*
 * An abstract list screen that its subclasses fill in with an adapter, a view model, styles and
 * filtering-bar callbacks. onCreate decodes a saved filtering state from the bundle, and
 * onSaveInstanceState writes the handler's current state back under the same key. onViewCreated
 * first adds the optional search icon, then calls setupViews, then attaches the adapter. After
 * that it starts two collectors tied to the view lifecycle: one submits items, switches the empty
 * favorites page and sets up the filtering bar, and the other scrolls to the top. Every access to
 * data uses !!, so the config must be present before the view or the title is built.
 */
package app.search

import schedule.ClickOrToggleHandler
import analytics.track
import android.os.Bundle
import android.view.View
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.ListAdapter
import app.navigation2.ScreenDestination
import app.databinding.BaseListFragmentBinding
import context.GlobalContextHolder
import app.di.inject
import app.fragment.DataFragment
import app.fragment.launchRepeatingJob
import app.listitem.ListItemViewHolder
import app.listscreen.ListScreenConfig
import localization.LocalizationService
import localization.localize
import app.navigation.ListNavigationControls
import app.navigation.NavigationControls
import app.dialogs.RouteNavigator
import app.screen.ListScreenHost
import serialization.SerializableFormat
import serialization.putEncodedString
import app.ui.ColoredDivider
import app.ui.DividerItemDecoration
import app.ui.loadImageIfChanged
import app.ui.viewBinding
import com.allevan.floridasupercon.R
import com.allevan.lorroren.color.TopBarColorScope
import com.allevan.lorroren.filtering.FilteringHandler
import com.allevan.lorroren.filtering.filteringbar.ui.FilteringBar
import com.allevan.lorroren.filtering.filteringbar.ui.FilteringBarButtonItem
import com.allevan.lorroren.filtering.filteringbar.ui.FilteringBarCallbacks
import com.allevan.lorroren.filtering.filteringbar.ui.FilteringBarStyle
import com.allevan.lorroren.lists.ListViewModel
import com.allevan.lorroren.lists.ListViewModel.SavedFiltering
import com.allevan.lorroren.navigation.layout.RedirectionHash
import com.allevan.lorroren.textstyle.subsystem.TextStyleSet
import com.allevan.lorroren.ui.views.navigationcontrols.KibaToolbar
import app.ui.applyTextStyle
import com.allevan.lorroren.filtering.filteringbar.ui.createFilteringButtons
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.flowOn

@Suppress("UNCHECKED_CAST")
/**
 * Screen for a list of data. Provides a [FilteringBar], with favorites buttons and an empty page if favorites are enabled.
 * Also adds search in the top bar if enabled.
 */
abstract class BaseListFragment<T : ListScreenConfig<T>>(config: T?) : DataFragment<T>(config),
    ListScreenHost {

    /**
     * Reported once on every onResume, so returning to the screen counts again.
     */
    abstract val analytics: ScreenDestination

    /**
     * Passed to the filtering bar only during its one-time setup in the first item emission.
     */
    abstract val filteringBarCallbacks: FilteringBarCallbacks
    abstract val filteringBarStyle: FilteringBarStyle

    abstract val fontStyles: FontStyles
    abstract val screenColors: ScreenColors

    /**
     * It is cast to ListAdapter<Any?, ListItemViewHolder> when lists are submitted, so its item
     * type must match what createStateFlow emits.
     */
    abstract val listAdapter: ListAdapter<*, ListItemViewHolder>

    /**
     * Its filteringHandler holds the mode and filtering data that are saved, restored and shown in
     * the bar.
     */
    abstract val viewModel: ListViewModel<*>

    abstract override fun getBackgroundColor(): Int

    abstract val defaultTitle: String

    abstract val colorPalette: TopBarColorScope

    abstract val textStyleSet: TextStyleSet

    val localizationService: LocalizationService by inject()

    val routeNavigator: RouteNavigator by inject()

    /**
     * Throws if data is null.
     */
    override val redirectionHash: RedirectionHash
        get() = data!!.redirectionHash

    final override val binding: BaseListFragmentBinding by viewBinding(BaseListFragmentBinding::inflate)

    /**
     * The title is the config title or, when that is null, defaultTitle, passed through the
     * localization service.
     */
    override fun getLoadingHelper(): NavigationControls =
        ListNavigationControls(
            fragment = this,
            toolbar = binding.toolbar,
            colorScope = this.colorPalette,
            textStyleSet = this.textStyleSet,
            title = localizationService.localize(data!!.title ?: defaultTitle)
        )

    /**
     * Filled in onCreate. It is null on a first launch or when the bundle has no entry under the
     * key. It is not cleared, so each view created for this fragment instance applies its mode
     * again.
     */
    var savedFiltering: SavedFiltering? = null

    override fun getViewBinding() = binding

    /**
     * Both accessors return the same injected LocalizationService.
     */
    fun localizer() = localizationService

    val stringResolver get() = localizationService
    /**
     * Called each time a view is created; the result is wrapped in a DividerItemDecoration.
     */
    abstract fun createDecoration(): ColoredDivider

    abstract fun setupViews()

    /**
     * The LinkedHashMap keeps DEFAULT before MY_FAVORITES. With no favoriteConfig the result is
     * {DEFAULT=filteringInfo, MY_FAVORITES=null}.
     */
    fun buildFilteringModes(): LinkedHashMap<FilteringHandler.Mode, Any?> {

        val favorites = data!!.favoriteConfig
        return linkedMapOf(
            FilteringHandler.Mode.DEFAULT to data!!.filteringInfo,
            FilteringHandler.Mode.MY_FAVORITES to if (favorites == null) null else favorites.filteringInfo
        )
    }

    final override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // If there is no saved bundle or no string under the key, the safe-call chain leaves
        // savedFiltering null.
        savedFiltering = savedInstanceState
            ?.getString(SAVED_FILTERING_KEY)
            ?.let {
                SerializableFormat.decodeLozLogErrors<SavedFiltering>(it)
            }
    }

    final override fun onResume() {
        super.onResume()
        GlobalContextHolder.get().track(analytics)
    }

    final override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        // run makes currentMode and filteringData read from the handler; onCreate decodes the pair
        // back from the same key.
        viewModel.filteringHandler.run {
            outState.putEncodedString(
                SAVED_FILTERING_KEY,
                SavedFiltering(currentMode, filteringData)
            )
        }
    }

    final override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // When the config has a search entry, a right-aligned trailing search icon is added with
        // SearchRefreshAction as its listener.
        val search = data!!.search
        if (search != null) {
            binding.toolbar.setIcons(
                trailingIcon = requireContext().getDrawable(R.drawable.ic_search),
                trailingIconType = KibaToolbar.Alignment.RIGHT,
                trailingIconAccessibilityLabel = localizationService.localize("common.search"),
                actionListener = SearchRefreshAction(this, search)
            )
        }

        // Runs after the toolbar icons are set and before the background color and adapter are
        // applied.
        setupViews()

        binding.root.setBackgroundColor(getBackgroundColor())
        with(binding.recyclerView) {

            adapter = listAdapter
            // A null animator turns off item change animations when new lists are submitted.
            setItemAnimator(null)
            addItemDecoration(DividerItemDecoration(createDecoration()))
        }

        // The block is tied to the view's lifecycle at STARTED. flowOn moves upstream list
        // building to Dispatchers.Default, while collection stays in the launching context.
        // collectLatest cancels an unfinished block when a newer list arrives.
        viewLifecycleOwner.launchRepeatingJob(Lifecycle.State.STARTED) {
            viewModel.createStateFlow(data!!.cellLayoutData)
                .flowOn(Dispatchers.Default)
                .collectLatest { items ->
                    (listAdapter as ListAdapter<Any?, ListItemViewHolder>).submitList(items)
                    // True only for an empty list in favorites mode. An empty list in DEFAULT mode
                    // gives false, so the recycler view stays visible and blank.
                    val isEmptyFavOnly =
                        items.isEmpty() && viewModel.filteringHandler.currentMode == FilteringHandler.Mode.MY_FAVORITES

                    // The empty page is shown only when favoriteConfig and its emptyPage exist.
                    // Its views are refreshed on every emission, not just the first.
                    data!!.favoriteConfig?.emptyPage?.let {
                        with(binding) {
                            emptyView.isVisible = isEmptyFavOnly
                            recyclerView.isGone = isEmptyFavOnly
                            emptyViewImage.loadImageIfChanged(it.imageName, viewLifecycleOwner.lifecycleScope)
                            emptyViewTitle.text = localizationService.localize(it.title)
                            emptyViewTitle.setTextColor(screenColors.title)
                            emptyViewTitle.applyTextStyle(fontStyles.title)
                            emptyViewSubtitle.text = localizationService.localize(it.subtitle)
                            emptyViewSubtitle.setTextColor(screenColors.subtitle)
                            emptyViewSubtitle.applyTextStyle(fontStyles.subtitle)
                        }
                    }

                    with(binding.filteringBar) {
                        // This guards the one-time bar setup. A new view brings a new binding, so
                        // the setup runs again after view recreation.
                        if (!isInitialized) {
                            // The toolbar shadow is removed because the two colored borders frame
                            // the bar instead.
                            binding.toolbar.elevation = 0f
                            with(binding.filteringBarBorderTop) {
                                isVisible = true
                                setBackgroundColor(filteringBarStyle.borderColor)
                            }
                            with(binding.filteringBarBorderBottom) {
                                isVisible = true
                                setBackgroundColor(filteringBarStyle.borderColor)
                            }
                            isVisible = true
                            setup(
                                style = filteringBarStyle,
                                callbacks = filteringBarCallbacks,
                                showRefreshAction = false,
                                scope = viewLifecycleOwner.lifecycleScope
                            )
                            // When the config has a filtering button, the bar gets a favorites
                            // toggle. When it has none, the mode is forced from
                            // favoritesByDefault.
                            data!!.favoriteConfig?.let { favConfig ->

                                val filteringButton = favConfig.filteringButton
                                if (filteringButton != null) {
                                    val unselected = filteringButton.unselected
                                    // onMyFavorites is built from the unselected variant, and
                                    // onOtherPages below from the selected one.
                                    val onMyFavorites = FilteringBarButtonItem(
                                        title = unselected.title,
                                        iconResId = unselected.icon,
                                        accessibilityLabel = unselected.accessibilityLabel
                                    )
                                    val selected = filteringButton.selected
                                    val onOtherPages = FilteringBarButtonItem(
                                        title = selected.title,
                                        iconResId = selected.icon,
                                        accessibilityLabel = selected.accessibilityLabel
                                    )
                                    // Only its mode is used, to decide whether the toggle starts
                                    // selected.
                                    val currentSaving = SavedFiltering(
                                        mode = viewModel.filteringHandler.currentMode,
                                        filteringInfo = viewModel.filteringHandler.filteringData
                                    )
                                    setFavoriteButtons(
                                        onMyFavorites = onMyFavorites,
                                        onOtherPages = onOtherPages,
                                        buttonClickListener = ClickOrToggleHandler(this@BaseListFragment, 1),
                                        isFavoritesSelected = currentSaving.mode == FilteringHandler.Mode.MY_FAVORITES
                                    )

                                } else {
                                    // With no toggle there is no way to change the mode in the
                                    // bar, so it is fixed here from favoritesByDefault.
                                    viewModel.filteringHandler.setMode(
                                        if (favConfig.favoritesByDefault)
                                            FilteringHandler.Mode.MY_FAVORITES
                                        else FilteringHandler.Mode.DEFAULT
                                    )
                                }
                            }
                        }
                        // This sits outside the isInitialized guard, so the filtering buttons are
                        // rebuilt from the handler on every emission.
                        setFilteringButtons(
                            viewModel.filteringHandler.createFilteringButtons(
                                this@BaseListFragment,
                                screenName = data!!.screenNameAnalytics.screenName
                            )
                        )
                    }
                }
        }

        // This is a separate job from the item collector, so the scroll runs on each filteredItems
        // emission without waiting for list submission.
        viewLifecycleOwner.launchRepeatingJob(Lifecycle.State.STARTED) {
            viewModel.filteredItems
                .flowOn(Dispatchers.Default)
                .collectLatest {
                    // Scroll back to the top whenever the filtering changes.
                    binding.recyclerView.scrollToPosition(0)
                }
        }
        // This runs after both collectors are launched. Only the saved mode is applied here; its
        // filteringInfo is not passed back to the handler.
        savedFiltering?.let {
            viewModel.filteringHandler.setMode(it.mode)
        }
    }

    companion object {
        /**
         * Shared by onSaveInstanceState and onCreate; both must use the same key for the round
         * trip to work.
         */
        private const val SAVED_FILTERING_KEY = "SAVED_FILTERING_KEY"
    }
}
