package registration

import app.localstorage.ProjectLocalStorage

/**
 * The registration store an account feature is built with (app/modules ServiceFactory's kind 0
 * resolves it by type), made from the project's local storage and the registration configuration
 * (app/modules RegistrationStoreFactory and RegistrationStoreProviderFactory).
 */
class RegistrationStore(
    val localStorage: ProjectLocalStorage,
    val configuration: RegistrationConfigurationHolder,
)
