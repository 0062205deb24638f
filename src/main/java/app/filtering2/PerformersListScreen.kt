/*
 * A fragment that lists performers, set up from a PerformersListLayoutData that is either passed
 * to the constructor or decoded from JSON by parseData. Colors and text styles are read from the
 * global ScreenColorScheme and ScreenTextStyles on each property access, while the title is
 * resolved once at construction. setupViews builds the adapter from the layout data, the view
 * model's navigator and reminders controller, and the shared divider. Many members dereference
 * data with !!, so they throw if data is null.
 */
package app.filtering2

import app.navigation2.ScreenDestination
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.ListAdapter
import screens.Screen
import app.colors.ScreenColorScheme
import app.di3.PerformersListViewModel
import context.GlobalContextHolder
import app.listitem.ListItemViewHolder
import localization.localize
import app.logging.errorWithDefaults
import app.navigation.ListNavigationControls as DefaultNavigationControls
import app.navigation.NavigationControls
import app.di6.ColorResolver
import app.di.get
import app.search.BaseListFragment
import app.search.FontStyles
import app.search.ScreenColors as ListColors
import serialization.SerializableFormat
import app.textstyles.ScreenTextStyles
import app.tabs.items.AnalyticsEvent
import app.ui.ColoredDivider
import app.ui.ViewModelFactory
import com.allevan.event.performers.PerformersListLayoutData
import com.allevan.lorroren.color.ColorScope
import com.allevan.lorroren.color.RootColorScope
import com.allevan.lorroren.color.TopBarColorScope
import com.allevan.lorroren.favorites.buildFavoritesEditing
import com.allevan.lorroren.favorites.localize
import com.allevan.lorroren.filtering.filteringbar.ui.FilteringBarCallbacks
import com.allevan.lorroren.filtering.filteringbar.ui.FilteringBarStyle
import com.allevan.lorroren.lists.ListViewModel
import com.allevan.lorroren.navigation.layout.RedirectionHash
import com.allevan.lorroren.textstyle.subsystem.TextStyleSet
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json

class PerformersListScreen : BaseListFragment<PerformersListLayoutData> {

    /**
     * Assigned only in setupViews; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    override lateinit var listAdapter: PerformersListAdapter

    /**
     * Resolved once, when the fragment is constructed, by treating the string as a localization
     * key.
     */
    private val title: String = stringResolver.localize("event.performers.title")

    /**
     * The [PerformersListViewModel] used for the screen.
     */
    override val viewModel: PerformersListViewModel by viewModels {
        // The layout data is the only argument passed to the factory. The view model is created
        // lazily on first access, so data must be set by then.
        GlobalContextHolder.get().get<ViewModelFactory>(*listOf(data).toTypedArray())
    }

    /**
     * Lazy, so createDecoration and the adapter share the same divider instance instead of each
     * building its own.
     */
    val decoration: ColoredDivider by lazy { createDivider() }

    override fun createDecoration() = decoration

    constructor(data: PerformersListLayoutData) : super(data)

    /**
     * Passes null data, so any member below that uses data!! throws NullPointerException unless
     * data is set some other way.
     */
    @Deprecated("Use the constructor taking PerformersListLayoutData")
    constructor() : super(null)

    override fun getBackgroundColor(): Int
        = ScreenColorScheme.colors.backgroundColor

    override fun getColorScheme(): RootColorScope
        = ScreenColorScheme.colors

    override val screenColors: ListColors
        get() = ScreenColorScheme.colors.list

    override val defaultTitle: String
        get() = title

    override fun getLoadingHelper(): NavigationControls
        {
            // Throws NullPointerException if no layout data is present.
            val data = data!!
            val broadcastTitle = data.broadcast.title
            // A broadcast title, when present, replaces the default title. It is passed through
            // localize, so it is treated as a key; the default title is already localized.
            return DefaultNavigationControls(
                this, binding.toolbar, colorPalette, textStyleSet, broadcastTitle?.let { stringResolver.localize(it) } ?: title,
            )
        }

    override val colorPalette: TopBarColorScope
        get() {
            // A new TopBarColorScope is built on every read, so it always reflects the current
            // global colors.
            val scheme = ScreenColorScheme.colors
            return TopBarColorScope(scheme)
        }

    override val fontStyles: FontStyles
        get() = ScreenTextStyles.styles.list

    override val filteringBarStyle: FilteringBarStyle
        get() = ScreenColorScheme.colors.filteringBar

    override val filteringBarCallbacks: FilteringBarCallbacks
        get() = ScreenTextStyles.styles.filteringBar


    override val analytics: ScreenDestination get() {
        // The screen name comes from the layout data's analytics name, and the destination carries
        // no extra parameters.
        val screen = Screen(data!!.analytics.name, "performers_list")
        return ScreenDestination(screen, emptyMap())
    }

    override val textStyleSet: TextStyleSet
        get() {
            val styles = ScreenTextStyles.styles
            return TextStyleSet(styles)
        }

    val listViewModel: ListViewModel<*>
        get() = viewModel

    override fun setupViews() {
        // Reading viewModel here creates the view model if it does not exist yet. favoritesEditing
        // stays null when the data has no favorites section.
        listAdapter = PerformersListAdapter(
            fragment = this,
            analyticsName = data!!.analytics.name,
            favoritesMetadataTemplateId = data!!.favoritesMetadataTemplateId,
            favoritesEditing = data!!.favorites?.let {
                buildFavoritesEditing(it.localize(stringResolver))
            },
            decoration = decoration,
            navigator = viewModel.navigator,
            remindersController = viewModel.remindersController,
            creationExtrasProvider = { defaultViewModelCreationExtras }
        )

        // Called right after the new adapter is assigned.
        listAdapter.notifyDataSetChanged()
    }

    override val redirectionHash: RedirectionHash
        get() = data!!.redirectionHash

    override fun parseData(encodedData: String): PerformersListLayoutData {
        val json = GlobalContextHolder.get().get<Json>()
        // Only SerializationException is caught; it is logged with the target class and then
        // rethrown, so the caller still sees the failure. Other exception types pass through
        // without being logged.
        return try {
            json.decodeFromString(PerformersListLayoutData.serializer(), encodedData)
        } catch (e: SerializationException) {
            GlobalContextHolder.get().logger.errorWithDefaults(
                "String decoding of ${PerformersListLayoutData::class.java} went wrong: ${e.message}"
            )
            throw e
        }
    }

    companion object {
        /**
         * Divider between list items, using the themed "separator" color.
         */
        fun createDivider(): ColoredDivider {
            val colors = ScreenColorScheme.colors
            // Looks up the "separator" color in the current scheme and falls back to the default
            // tertiary content color.
            val color = ColorResolver.resolveColor(
                GlobalContextHolder.get(),
                colors.path("separator"),
                ColorScope.defaultColors().content.tertiary,
            )
            return ColoredDivider(color, false, 24)
        }
    }
}
