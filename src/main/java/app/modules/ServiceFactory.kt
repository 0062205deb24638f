/*
 * Builds a service from a Resolver, with kind choosing one of two paths. For kind 0, scope is
 * called as an eight-argument function with eight dependencies, each resolved and unwrapped in a
 * fixed order. For any other kind, scope is handed as a one-argument function to
 * FeatureKit.resolveWith, together with the Resolver and the IP location service class.
 */
package app.modules

import account.DeviceSessionManager
import app.params.ParamsHolder
import app.di.FeatureKit
import app.di2.RootLayoutManager
import app.localstorage.ProjectLocalStorage
import app.remotestate.RemoteStateStorage
import app.resolve.Resolver
import app.resolve.ResolverUtils
import com.allevan.core.services.iplocation.IPLocationRemoteClient as IpLocationService
import content.manager.ContentManager
import registration.RegistrationConfigurationHolder
import registration.RegistrationService
import registration.RegistrationStore

/**
 * Scope must have the arity that kind selects (eight for kind 0, one otherwise), or the cast to
 * that function type throws.
 */
class ServiceFactory(val scope: Function<*>, val kind: Int) : (Any?, Any?) -> Any? {
    override fun invoke(a: Any?, b: Any?): Any? {
        val d = a as Resolver
        val o = b as ParamsHolder
        // Only 0 takes the eight-argument path; any other value, such as 1 or -1, takes the
        // FeatureKit path.
        return when (kind) {
            // The argument order fixes scope's parameter order: ProjectLocalStorage goes first and
            // RemoteStateStorage eighth. Each lookup uses a new, empty ParamsHolder.
            0 -> (scope as (Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?) -> Any?)(
                ResolverUtils.unwrap(d.resolveProvider(ProjectLocalStorage::class, Unit, ParamsHolder())),
                ResolverUtils.unwrap(d.resolveProvider(RootLayoutManager::class, Unit, ParamsHolder())),
                ResolverUtils.unwrap(d.resolveProvider(RegistrationService::class, Unit, ParamsHolder())),
                ResolverUtils.unwrap(d.resolveProvider(RegistrationStore::class, Unit, ParamsHolder())),
                ResolverUtils.unwrap(d.resolveProvider(DeviceSessionManager::class, Unit, ParamsHolder())),
                ResolverUtils.unwrap(d.resolveProvider(RegistrationConfigurationHolder::class, Unit, ParamsHolder())),
                ResolverUtils.unwrap(d.resolveProvider(ContentManager::class, Unit, ParamsHolder())),
                ResolverUtils.unwrap(d.resolveProvider(RemoteStateStorage::class, Unit, ParamsHolder())),
            )
            else -> FeatureKit.resolveWith(d, IpLocationService::class, Unit, ParamsHolder(), scope as (Any?) -> Any?)
        }
    }
}
