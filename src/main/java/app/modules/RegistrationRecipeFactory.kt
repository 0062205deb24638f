/*
 * Factory wrapping the configuration holder in a new RegistrationRecipe, one instance per call.
 */
package app.modules

import app.configuration.RegistrationRecipe
import registration.RegistrationConfigurationHolder

object RegistrationRecipeFactory : Function1<RegistrationConfigurationHolder, Any> {
    override fun invoke(p0: RegistrationConfigurationHolder): Any {
        return RegistrationRecipe(p0)
    }
}
