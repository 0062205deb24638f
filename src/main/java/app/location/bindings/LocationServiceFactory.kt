/*
 * Singleton function object that builds a LocationConfigurator from the location configuration
 * holder.
 */
package app.location.bindings

import app.location.config.LocationConfigurator

internal object LocationServiceFactory : (LocationConfigurationHolder) -> LocationConfigurator {
    override operator fun invoke(config: LocationConfigurationHolder) = LocationConfigurator(config)
}
