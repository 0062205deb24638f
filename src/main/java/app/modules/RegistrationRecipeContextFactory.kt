/*
 * Factory creating a new RegistrationConfigurationStore from a Context and a configuration holder,
 * the two argument types ContextBindingLambda resolves.
 */
package app.modules

import android.content.Context
import registration.RegistrationConfigurationHolder
import registration.RegistrationConfigurationStore

object RegistrationRecipeContextFactory : Function2<Context, RegistrationConfigurationHolder, Any> {
    override fun invoke(p0: Context, p1: RegistrationConfigurationHolder): Any {
        return RegistrationConfigurationStore(p0, p1)
    }
}
