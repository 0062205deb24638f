/*
 * Kinds 0 and 1 expect the arguments (Resolver, ParamsHolder) and take their dependencies from the
 * resolver. The remaining kind expects (Density, DurationRange) and does no lookup, so the
 * argument types must match kind or the casts throw ClassCastException.
 */
package app.di

import cache.ContentCache
import app.concurrent.ExecutorProvider
import content.manager.ContentDescriptor
import format.DurationFormatter
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import app.localstorage.ProjectLocalStorage
import motion.Duration
import app.params.ParamsHolder
import projects.ProjectSource
import app.norritia.ProjectSwitchingViewModel
import app.resolve.Resolver
import app.resolve.ResolverUtils
import timing.DurationRange
import ui.Density

/**
 * kind selects the result. 0 gives a ContentCache, 1 gives a ProjectSwitchingViewModel, and any
 * other value gives a list of two formatted durations.
 */
class MultiBinding(val kind: Int) : (Any?, Any?) -> Any? {
  override fun invoke(first: Any?, second: Any?): Any? =
    when (kind) {
      0 -> {
        val resolver = first as Resolver
        second as ParamsHolder
        // Both lookups use a Unit qualifier, unlike CoreConfigurationBinding, which asks for
        // ProjectLocalStorage under "ConfigurationLocalStorage". The storage is resolved before
        // the descriptor.
        val localStorage =
          ResolverUtils.unwrap(
            resolver.resolveProvider(ProjectLocalStorage::class, Unit, ParamsHolder(*arrayOf<Any?>())),
          ) as ProjectLocalStorage
        val descriptor =
          ResolverUtils.unwrap(
            resolver.resolveProvider(ContentDescriptor::class, Unit, ParamsHolder(*arrayOf<Any?>())),
          ) as ContentDescriptor
        ContentCache(localStorage, descriptor)
      }

      1 -> {
        val resolver = first as Resolver
        second as ParamsHolder
        val projectSource =
          ResolverUtils.unwrap(
            resolver.resolveProvider(ProjectSource::class, Unit, ParamsHolder(*arrayOf<Any?>())),
          ) as ProjectSource
        // Each call creates its own single-thread executor, so work submitted through this
        // ExecutorProvider runs one task at a time in submission order.
        val service: ExecutorService = Executors.newSingleThreadExecutor()
        ProjectSwitchingViewModel(projectSource, ExecutorProvider(service))
      }

      else -> {
        // In this branch the first argument is the Density and the second is the range, not a
        // resolver and parameters.
        val density = first as Density
        val range = second as DurationRange
        // The style is read once, so both ends of the range are formatted with the same style and
        // density.
        val style = DurationFormatter.defaultStyle
        // Element 0 of the list comes from fromStartDuration and element 1 from toEndDuration, so
        // callers can read the start and end by position.
        val a = DurationFormatter.inAverageDuration(Duration(range.fromStartDuration), style, density)
        val b = DurationFormatter.inAverageDuration(Duration(range.toEndDuration), style, density)
        listOf(a, b)
      }
    }
}
