/*
 * Builds an IPLocationRestrictedAreaCondition from two dependencies looked up through the
 * Resolver: ProjectLocalStorage first, then RestrictedAreaProvider. Each lookup passes Unit and a
 * fresh empty ParamsHolder, and each provider result is unwrapped with ResolverUtils. The params
 * argument is ignored.
 */
package app.location

import com.allevan.core.services.iplocation.IPLocationRestrictedAreaCondition
import app.localstorage.ProjectLocalStorage
import app.resolve.Resolver
import app.resolve.ResolverUtils
import app.params.ParamsHolder

/** Factory for [IPLocationRestrictedAreaCondition].*/
internal class RestrictedAreaConditionFactory : (Resolver, ParamsHolder) -> IPLocationRestrictedAreaCondition {

  override operator fun invoke(
    resolver: Resolver,
    @Suppress("UNUSED_PARAMETER") params: ParamsHolder
  ): IPLocationRestrictedAreaCondition {
    return IPLocationRestrictedAreaCondition(
      ResolverUtils.unwrap(resolver.resolveProvider(ProjectLocalStorage::class, Unit, ParamsHolder())),
      ResolverUtils.unwrap(resolver.resolveProvider(RestrictedAreaProvider::class, Unit, ParamsHolder()))
    )
  }
}
