/*
 * Resolver-facing adapter dispatching on kind: 0 resolves ProjectLocalStorage, then
 * RemoteStateStorage, and passes both to target; 1 calls target with no arguments; any other value
 * hands target to FeatureKit.resolveWith keyed by InterestsConfigurationStore.
 */
package app.modules

import app.localstorage.ProjectLocalStorage
import app.remotestate.RemoteStateStorage
import app.resolve.Resolver
import app.resolve.ResolverUtils.unwrap
import com.allevan.lorroren.interests.recipe.InterestsConfigurationStore
import app.di.FeatureKit
import app.params.ParamsHolder

// One class serves several bindings; kind selects which one.
class ProviderBindingLambda(
    val target: Function<*>,
    val kind: Int,
) : Function2<Resolver, ParamsHolder, Any> {
    override fun invoke(resolver: Resolver, params: ParamsHolder): Any = when (kind) {
        // A target whose function arity does not match its kind fails these casts with
        // ClassCastException when the binding is invoked.
        0 -> (target as Function2<ProjectLocalStorage, RemoteStateStorage, Any>)(
            unwrap(resolver.resolveProvider(ProjectLocalStorage::class, Unit, ParamsHolder())),
            unwrap(resolver.resolveProvider(RemoteStateStorage::class, Unit, ParamsHolder()))
        )
        1 -> (target as Function0<Any>).invoke()
        else -> FeatureKit.resolveWith(resolver, InterestsConfigurationStore::class, Unit, ParamsHolder(), target as Function1<InterestsConfigurationStore, Any>)
    }
}
