/*
 * Builds a new RegistrationStore per call from local storage and the configuration holder, with
 * the same body as RegistrationStoreFactory.
 */
package app.modules

import app.localstorage.ProjectLocalStorage
import registration.RegistrationConfigurationHolder
import registration.RegistrationStore

object RegistrationStoreProviderFactory : Function2<ProjectLocalStorage, RegistrationConfigurationHolder, Any> {
    override fun invoke(p0: ProjectLocalStorage, p1: RegistrationConfigurationHolder): Any {
        return RegistrationStore(p0, p1)
    }
}
