package registration

import app.content.recipe.ConfigurationHolder
import app.localstorage.ProjectLocalStorage
import com.allevan.pelvalia.account.registration.model.RegistrationConfiguration
import kotlinx.serialization.KSerializer
import app.concurrent.b0_2

/**
 * Adds no behaviour. It fixes the generic holder to RegistrationConfiguration so it has its own
 * type.
 */
class RegistrationConfigurationHolder(
        localStorage: ProjectLocalStorage,
        scopeRef: b0_2,
        serializer: KSerializer<RegistrationConfiguration>,
        key: String
) : ConfigurationHolder<RegistrationConfiguration>(localStorage, scopeRef, serializer, key)
