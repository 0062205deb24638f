package app.repository

import com.allevan.pelvalia.account.registration.model.RegistrationConfiguration
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withTimeoutOrNull
import registration.RegistrationConfigurationHolder

/**
 * The registration configuration as the registration and account jobs read it.
 */
class RegistrationRepository(private val holder: RegistrationConfigurationHolder) {

    /** The loaded configuration; waits for the recipe to load it, null when none comes. */
    suspend fun configuration(): RegistrationConfiguration? =
        holder.config.value ?: withTimeoutOrNull(5_000) { holder.config.filterNotNull().first() }
}
