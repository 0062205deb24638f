/*
 * Singleton function object that builds a new LocationContextService from a Context and the
 * location configuration holder.
 */
package app.location.bindings

import android.content.Context
import app.location.config.LocationContextService

internal object LocationContextServiceFactory : (Context, LocationConfigurationHolder) -> LocationContextService {
    override operator fun invoke(context: Context, config: LocationConfigurationHolder) = LocationContextService(context, config)
}
