/*
 * Builds one of three objects from the scope, and kind picks which one: a registration
 * configuration holder for 0, a Calrerel provider for 1, or a no-interest condition for any other
 * value. Every branch ignores the params passed in.
 */
package app.modules

import registration.RegistrationConfigurationHolder
import app.localstorage.ProjectLocalStorage
import app.resolve.Lookup
import app.params.ParamsHolder
import scope.Scope
import app.resolve.unwrap
import app.ticketing.CalrerelMemberRepository
import com.allevan.lorroren.interests.NoInterestCondition
import com.allevan.pelvalia.account.registration.model.RegistrationConfiguration
import com.allevan.ticketing.providers.calrerel.CalrerelProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

class SingletonBinder(val kind: Int) : Function2<Scope, ParamsHolder, Any> {
    override fun invoke(scope: Scope, params: ParamsHolder): Any = when (kind) {
        0 -> {
            // This branch asks for the ProjectLocalStorage registered under the
            // ConfigurationLocalStorage qualifier, not the Unit-qualified one that the other
            // branches use.
            val name: ProjectLocalStorage =
                scope.resolveProvider(ProjectLocalStorage::class, "ConfigurationLocalStorage", ParamsHolder()).unwrap()
            // The holder gets that storage, a new IO coroutine scope, the
            // RegistrationConfiguration serializer and the key registration_config.
            RegistrationConfigurationHolder(
                name,
                CoroutineScope(Dispatchers.IO),
                RegistrationConfiguration.serializer(),
                "registration_config",
            )
        }
        1 -> {
            val api: CalrerelMemberRepository = scope.resolveProvider(CalrerelMemberRepository::class, Unit, ParamsHolder()).unwrap()
            val storage: ProjectLocalStorage = scope.resolveProvider(ProjectLocalStorage::class, Unit, ParamsHolder()).unwrap()
            CalrerelProvider(api, storage)
        }
        else -> {
            // Instead of resolving storage now, this passes a Lookup that holds the storage type,
            // the scope and the Unit qualifier.
            NoInterestCondition(Lookup(ProjectLocalStorage::class, scope, Unit))
        }
    }
}
