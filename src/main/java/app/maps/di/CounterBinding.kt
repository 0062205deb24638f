/*
 * Builds a CounterFactory from the binding's first parameter, together with a resolved favorites
 * manager and logger.
 */
package app.maps.di

import counters.CounterFactory
import app.favorites.FavoritesManager
import kotlinx.serialization.json.JsonElement
import app.logging.Logger2
import app.params.ParamsHolder
import app.resolve.Resolver
import app.resolve.resolve

class CounterBinding : (Resolver, ParamsHolder) -> Any {
    override operator fun invoke(resolver: Resolver, args: ParamsHolder): Any {
        // args.values[0] must be a JsonElement or the cast throws, and the favorites manager is
        // the one resolved under the MyLocations tag.
        return CounterFactory(
            starting = args.values[0] as JsonElement,
            favoritesManager = resolver.resolve<FavoritesManager<String>>(tag = "MyLocations"),
            logger = resolver.resolve<Logger2>()
        )
    }
}
