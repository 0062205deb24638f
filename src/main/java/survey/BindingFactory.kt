/*
 * Builds objects from a resolver and parameters, choosing the recipe by index. Index 0 resolves
 * LocalizationService and ProjectLocalStorage and wraps them in a SurveyFeature. Index 1 builds a
 * LocationsFeature from a resolved RemoteStateStorage, a Lookup for ProjectLocalStorage and a
 * resolved LocationSource. Any other index treats the call as a counting step.
 */
package survey

import app.localstorage.ProjectLocalStorage
import app.remotestate.RemoteStateStorage
import app.resolve.Lookup
import app.resolve.Resolver
import app.resolve.ResolverUtils
import com.allevan.pelvalia.survey.SurveyFeature
import localization.LocalizationService
import kotlin.coroutines.CoroutineContext
import maps.locations.LocationSource
import locations.LocationsFeature
import app.params.ParamsHolder

class BindingFactory(
  private val index: Int
) : (Any?, Any?) -> Any? {
  override fun invoke(p1: Any?, p2: Any?): Any? {
    // The arguments are cast per branch, so a caller must pass the types that its index expects,
    // or a ClassCastException is thrown.
    when (index) {
      0 -> {
        val resolver = p1 as Resolver
        val params = p2 as ParamsHolder

        val localizationService =
          ResolverUtils.unwrap(resolver.resolveProvider(LocalizationService::class, Unit, ParamsHolder(*arrayOf<Any?>()))) as LocalizationService
        
        val projectStorage =
          ResolverUtils.unwrap(resolver.resolveProvider(ProjectLocalStorage::class, Unit, ParamsHolder(*arrayOf<Any?>()))) as ProjectLocalStorage
        
        return SurveyFeature(localizationService, projectStorage)
      }
      1 -> {
        val resolver = p1 as Resolver
        val params = p2 as ParamsHolder

        val remoteStorage =
          ResolverUtils.unwrap(resolver.resolveProvider(RemoteStateStorage::class, Unit, ParamsHolder(*arrayOf<Any?>()))) as RemoteStateStorage
        
        // Resolved lazily by the feature
        val cacheStorage =
          Lookup(ProjectLocalStorage::class, resolver, Unit)
        
        val locationSource =
          ResolverUtils.unwrap(resolver.resolveProvider(LocationSource::class, Unit, ParamsHolder(*arrayOf<Any?>()))) as LocationSource
        
        return LocationsFeature(remoteStorage, cacheStorage, locationSource)
      }
      else -> {
        // Counts context elements while folding
        val receiver = p1 as Int
        val inputs = p2 as CoroutineContext.Element
        
        // Each call adds one to the running total. Starting from 0, three calls give 3.
        return receiver + 1
      }
    }
  }
}
