package app.schedule

import app.content.recipe.translate
import app.listing.LocationListRow
import app.listing.LocationListRow.ListItem
import app.listing.LocationListRow.SectionHeader
import app.locations.Location
import com.allevan.lorroren.filtering.FilteringHandler
import com.allevan.lorroren.widgets.ui.widgetcollection.integration.WidgetCollectionCellLayoutData
import com.allevan.maps.locationlist.LocationListViewModel

class GetItemsContinuation(
    private val locationList: LocationListViewModel,
    private val cellLayouts: List<WidgetCollectionCellLayoutData>?,
) : suspend (Set<String>, List<Location>) -> List<LocationListRow> {

    override suspend fun invoke(favoriteIds: Set<String>, model: List<Location>): List<LocationListRow> {
        val configuration = locationList.configuration
        val itemsWithHeaders = model.map {
            // We create the items to display on the list.
            ListItem(
                favoriteIds.contains(it.id),
                it.order,
                it.id,
                configuration.translate(it.name),
                it.subtitle?.let { subtitle -> configuration.translate(subtitle) },
                it.tags.joinToString()
            )
        }
            // We sort them by order, then alphabetically.
            .sortedWith(NameComparator(OrderComparator<ListItem>(hv.b_2()), locationList))
            .toMutableList<LocationListRow>()

        // In favorites mode only the favorite locations are kept.
        if (locationList.filteringHandler.currentMode() == FilteringHandler.Mode.MY_FAVORITES) {
            // Non-favorites are removed before headers are inserted, so header positions count
            // only the kept items.
            itemsWithHeaders.removeAll { it is ListItem && !favoriteIds.contains(it.id) }
        }

        // We find the headers sections and their respective index.
        if (itemsWithHeaders.size > 0) {
            if (cellLayouts != null) {
                locationList.widgetsByPosition(cellLayouts).entries.forEachIndexed { index, (position, widgets) ->
                    val relativePosition = position + index
                    val sectionHeader = SectionHeader(position, widgets)
                    if (itemsWithHeaders.size > relativePosition) itemsWithHeaders.add(relativePosition, sectionHeader)
                    else // Otherwise, we add the header at the end of list.
                        itemsWithHeaders.add(sectionHeader)
                }
            }
        }
        // Then we return the items in the appropriate order.
        return itemsWithHeaders
    }
}
