/*
 * Resolver-facing adapter with four paths selected by kind. Kind 0 resolves a RegistrationManager,
 * a ProjectLocalStorage and a RootLayoutManager in that order and calls target with them, matching
 * RegistrationFlowFactory's signature. Kind 2 does the same with a RouteNavigator and a
 * PermissionsService, and any other value, such as 3 or -1, calls target with no arguments.
 */
package app.modules

import androidx.lifecycle.ViewModel
import app.di2.RootLayoutManager
import app.localstorage.ProjectLocalStorage
import app.resolve.Resolver
import app.resolve.ResolverUtils.unwrap
import manager.RegistrationManager
import app.dialogs.RouteNavigator
import metrics.PermissionsService
import app.params.ParamsHolder

// One class serves several bindings; kind selects which one.
class ServiceBindingLambda(
    val target: Function<*>,
    val kind: Int,
) : Function2<Resolver, ParamsHolder, Any> {
    override fun invoke(resolver: Resolver, params: ParamsHolder): Any = when (kind) {
        // A target whose arity does not match kind fails its cast with ClassCastException.
        0 -> (target as Function3<RegistrationManager, ProjectLocalStorage, RootLayoutManager, Any>)(
            unwrap(resolver.resolveProvider(RegistrationManager::class, Unit, ParamsHolder())),
            unwrap(resolver.resolveProvider(ProjectLocalStorage::class, Unit, ParamsHolder())),
            unwrap(resolver.resolveProvider(RootLayoutManager::class, Unit, ParamsHolder()))
        )
        // Only this branch forwards the caller's params. The cast to ViewModel throws if the result has
        // another type.
        1 -> (target as Function2<Resolver, ParamsHolder, Any>)(resolver, params) as ViewModel
        2 -> (target as Function2<RouteNavigator, PermissionsService, Any>)(
            unwrap(resolver.resolveProvider(RouteNavigator::class, Unit, ParamsHolder())),
            unwrap(resolver.resolveProvider(PermissionsService::class, Unit, ParamsHolder()))
        )
        else -> (target as Function0<Any>).invoke()
    }
}
