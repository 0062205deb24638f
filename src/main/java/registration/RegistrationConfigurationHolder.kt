/*
 * Fixes the generic ConfigurationHolder to RegistrationConfiguration. It passes the local storage,
 * coroutine scope, serializer and key straight to the parent and adds no behavior of its own.
 */
package registration

import app.content.recipe.ConfigurationHolder
import app.localstorage.ProjectLocalStorage
import com.allevan.pelvalia.account.registration.model.RegistrationConfiguration
import kotlinx.serialization.KSerializer
import kotlinx.coroutines.CoroutineScope

class RegistrationConfigurationHolder(
        localStorage: ProjectLocalStorage,
        scopeRef: CoroutineScope,
        serializer: KSerializer<RegistrationConfiguration>,
        key: String
) : ConfigurationHolder<RegistrationConfiguration>(localStorage, scopeRef, serializer, key)
