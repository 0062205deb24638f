package app.storage2

import androidx.lifecycle.ViewModel
import app.favorites.FavoritesManager
import app.widgets3.WidgetConfigHolder
import app.widgets3.WidgetRegistry
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Base of the event detail view models: the widget collection configuration and registry the
 * detail layouts draw their widgets from, and the favourites that the page's toggle edits.
 */
internal abstract class ViewModelBase<T>(
    val widgetConfig: WidgetConfigHolder,
    val widgetRegistry: WidgetRegistry,
    val favoritesManager: FavoritesManager<T>,
) : ViewModel() {
    /** The route link a detail page hands over to when its item redirects; none by default. */
    open val redirectionNavigationPathHome: String? = null

    /** The page's title once its item is loaded, for the top bar. */
    val titleState = MutableStateFlow<String?>(null)
}
