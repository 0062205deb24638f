/*
 * Stateless function object that builds a PoiGroupIcons from a services configuration holder, for
 * use wherever a Function1 is expected.
 */
package service

import com.allevan.core.services.manager.ServicesConfigurationHolder

internal object ConfigurationHolderConstructor : Function1<ServicesConfigurationHolder, PoiGroupIcons> {

    override fun invoke(configurationHolder: ServicesConfigurationHolder): PoiGroupIcons = PoiGroupIcons(
        configurationHolder
    )
}
