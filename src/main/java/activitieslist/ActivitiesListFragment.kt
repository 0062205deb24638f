/*
 * Runs a list screen for activities from ActivitiesListLayoutData: setupViews builds an
 * ActivitiesListAdapter from that data plus the view model's filtering handler and layout
 * provider. Colors, text styles and the analytics screen come from RootColorScope and
 * TextStyleSet. The view model, redirection hash, analytics and adapter setup all read data!!, so
 * they need non-null data. listAdapter exists only after setupViews has run.
 */
package activitieslist

import app.ui.ColoredDivider
import app.ui.ViewModelFactory
import app.search.BaseListFragment
import screens.Screen
import app.screens.activitiesList
import app.analytics.TrackedScreen
import app.activities.ActivitiesListViewModel
import app.colors.resolveColor
import app.di.dependencies
import app.di.get
import app.listitem.ListItemViewHolder
import localization.localize
import serialization.SerializableFormat
import app.serialization.decodeFromString
import com.allevan.lorroren.textstyle.subsystem.TextStyleSet
import com.allevan.lorroren.color.RootColorScope
import com.allevan.event.activity.ActivitiesListLayoutData
import com.allevan.lorroren.color.RootColorScope as ColorScheme
import com.allevan.lorroren.color.ColorScope as ColorScopeBase
import com.allevan.lorroren.color.TopBarColorScope as ScopedColorScheme
import com.allevan.lorroren.favorites.localize
import com.allevan.lorroren.favorites.toFavoriteAction
import com.allevan.lorroren.lists.ListViewModel
import com.allevan.lorroren.navigation.layout.RedirectionHash
import app.search.FontStyles as ScopedTextStyleSubsystem
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.ListAdapter

class ActivitiesListFragment : BaseListFragment<ActivitiesListLayoutData> {

    constructor(data: ActivitiesListLayoutData) : super(data)

    /**
     * Passes null as data, so every member here that reads data!! throws a NullPointerException
     * while data stays null.
     */
    @Deprecated("")
    constructor() : super(null)

    /**
     * Built lazily on first access by a factory looked up in dependencies with the layout data, so
     * that first access also needs non-null data.
     */
    override val viewModel: ActivitiesListViewModel by viewModels {
        dependencies().get<ViewModelFactory>(data!!)
    }

    /**
     * Localized once, when the fragment is constructed; defaultTitle hands back this cached string
     * rather than localizing again.
     */
    private val title: String = localizer().localize("event.activities.title")

    /**
     * Returns the lazy headerProvider, so repeated calls share one divider instead of creating new
     * ones.
     */
    override fun createDecoration() = headerProvider

    override val defaultTitle get() = title

    private val headerProvider: ColoredDivider by lazy { createSeparatorHeader() }

    override val redirectionHash: RedirectionHash
        get() = data!!.redirectionHash

    fun getAdapter(): ListAdapter<*, ListItemViewHolder> = listAdapter

    /**
     * Assigned only in setupViews, and any read before that throws
     * UninitializedPropertyAccessException.
     */
    override lateinit var listAdapter: ActivitiesListAdapter


    override val analytics: TrackedScreen
        get() = TrackedScreen(Screen.activitiesList(data!!.analytics.name), emptyList())

    override val textStyleSet get() = TextStyleSet.instance.list

    override val colorPalette
        get() = ScopedColorScheme(RootColorScope)

    override fun getColorScheme(): ColorScheme = RootColorScope

    override fun parseData(encodedData: String): ActivitiesListLayoutData =
        SerializableFormat.decodeFromString(encodedData)

    override val screenColors
        get() = RootColorScope.listColors

    override val fontStyles
        get() = ScopedTextStyleSubsystem(TextStyleSet.instance)

    override val filteringBarStyle
        get() = RootColorScope.filteringBar

    override val filteringBarCallbacks
        get() = TextStyleSet.instance.filteringBar

    /**
     * favoritesEditing stays null when the data has none; otherwise it is localized, then turned
     * into a favorite action.
     */
    override fun setupViews() {
        listAdapter = ActivitiesListAdapter(
            listener = this,
            source = data!!.analytics.name,
            scrollableSectionInset = data!!.scrollableSectionInset,
            favoritesEditing = data!!.favoritesEditing?.let { it.localize(localizer()).toFavoriteAction() },
            decoration = createDecoration(),
            filteringListener = viewModel.filteringHandler,
            layoutProvider = viewModel.layoutProvider,
        )
        // Tells the freshly created adapter to rebind everything it shows.
        getAdapter().notifyDataSetChanged()
    }

    override fun getBackgroundColor(): Int
        = RootColorScope.backgroundColorId

    companion object {
        /**
         * Resolves the "separator" color key, falling back to the default tertiary content color,
         * and draws 24 dp gaps that skip the last item.
         */
        fun createSeparatorHeader(): ColoredDivider = ColoredDivider(
            color = dependencies().resolveColor(
                RootColorScope.colorKeys("separator"),
                ColorScopeBase.defaultColors().content.tertiary
            ),
            includeLastItem = false,
            dividerHeightDp = 24
        )
    }
}
