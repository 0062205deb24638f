/*
 * Turns the maps configuration currently in the store into Location objects and answers filtered,
 * sorted and by-id queries over them. Each call rebuilds the list from the store, so results
 * follow whatever configuration is loaded at that moment.
 */
package maps.locations

import context.GlobalContextHolder
import com.allevan.maps.recipe.MapsConfigurationStore
import localization.LocalizationService
import localization.localize
import places.Location
import sorting.NullsFirstComparator
import java.util.function.Predicate

class LocationRepository(
    private val localization: LocalizationService,
    private val mapsConfigHolder: MapsConfigurationStore
) : LocationSource {

    override fun getLocations(): List<Location> {
        // A null configuration, such as after MapsRecipe.reset, gives an empty list instead of an
        // error.
        val configuration = mapsConfigHolder.config.value ?: return emptyList()
        return configuration.locations.orEmpty().map { (id, location) ->
            Location(
                id = id,
                name = location.name,
                shortName = location.subtitle,
                address = location.address,
                images = location.images.orEmpty(),
                description = location.description,
                bottomWidgetCollection = location.bottomWidgetCollection,
                tags = location.tags.orEmpty(),
                order = location.order,
            )
        }
    }

    override fun getFilteredLocations(predicate: Predicate<List<String>>?, sortByName: Boolean): List<Location> {
        // The final sort by order is stable, so name order survives only among locations whose
        // order values compare equal.
        return getLocations()
            .filter { predicate?.test(it.tags) ?: true }
            .let { locations ->
                if (sortByName) {
                    // Names are localized and lowercased in the default locale before comparing,
                    // so case does not affect their order.
                    locations.sortedWith { o1, o2 ->
                        localization.localize(o1.name).lowercase(GlobalContextHolder.get().defaultLocale).compareTo(localization.localize(o2.name).lowercase(GlobalContextHolder.get().defaultLocale))
                    }
                } else {
                    locations
                }
            }
            .sortedWith(LocationIndexComparator(NullsFirstComparator()))
    }

    override fun findById(id: String): Location? {
        // Rebuilds every location for each lookup and returns null when no id matches.
        return getLocations().find { it.id == id }
    }

    /**
     * Orders by the nullable order field and leaves null handling to the wrapped comparator.
     */
    private class LocationIndexComparator(private val comparator: Comparator<Int?>) : Comparator<Location> {
        override fun compare(o1: Location?, o2: Location?): Int {
            return comparator.compare(o1?.order, o2?.order)
        }
    }
}
