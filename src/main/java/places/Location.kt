package places

import app.listscreen.FavoritesFilter
import com.allevan.lorroren.widgets.WidgetCollectionConfiguration

/**
 * A location of the maps recipe; [name], [shortName], [address] and [description] are
 * localization keys, [itemId] is the id kept in "my locations".
 */
data class Location(
    val id: String,
    val name: String,
    val shortName: String?,
    val address: String?,
    val images: List<String>,
    val description: String?,
    val bottomWidgetCollection: WidgetCollectionConfiguration.Instance?,
    val tags: List<String>,
    val order: Int?,
) : FavoritesFilter.ItemIdHolder<String> {
    override val itemId: String get() = id
}
