/*
 * Builds an IsInMyLocationsCondition whose ids come from the FavoritesManager of strings
 * registered under the MyLocations tag; the binding parameters are ignored.
 */
package app.maps.di

import com.allevan.maps.common.IsInMyLocationsCondition
import app.favorites.FavoritesManager
import app.params.ParamsHolder
import app.resolve.Resolver
import app.resolve.resolve

class MyLocationsConditionBinding : (Resolver, ParamsHolder) -> Any {
    override operator fun invoke(resolver: Resolver, args: ParamsHolder): Any {
        return IsInMyLocationsCondition(
            myLocationIds = resolver.resolve<FavoritesManager<String>>("MyLocations")
        )
    }
}
