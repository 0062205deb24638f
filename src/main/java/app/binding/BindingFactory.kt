/*
 * Implements a two-argument function whose behavior is fixed by kind at construction. Kinds 0 and
 * the default treat the first argument as a Resolver and build an object from dependencies looked
 * up by type. Kind 1 treats the arguments as a coroutine context and an element, and returns a
 * context where the element replaces any one with the same key.
 */
package app.binding

import app.context.CombinedContext
import localization.LocalizationService
import app.localstorage.ProjectLocalStorage
import app.params.ParamsHolder
import app.resolve.Resolver
import app.resolve.resolve
import app.content.ContentSource
import app.storage.StorageManager
import com.allevan.core.content.initialcontent.RunConfiguration
import com.allevan.core.content.manager.ContentManager
import com.allevan.pelvalia.evribex.EvribexFeature
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

/**
 * Dispatches on kind: 0 builds EvribexFeature, 1 merges a coroutine context element, any other
 * value builds ContentManager. Arguments are cast without checks, so wrong types throw
 * ClassCastException.
 */
class BindingFactory(@JvmField val kind: Int) :
    (Any?, Any?) -> Any? {
    override fun invoke(
        first: Any?,
        second: Any?,
    ): Any? {
        when (kind) {
            0 -> {
                val resolver = first as Resolver
                val params = second as ParamsHolder
                // Resolves under the default Unit tag with empty parameters; an unbound type
                // throws ResolutionException naming the type.
                val storage = resolver.resolve<ProjectLocalStorage>()
                val localization = resolver.resolve<LocalizationService>()
                return EvribexFeature(
                    localization,
                    storage,
                )
            }
            1 -> {
                // Adds the element to the context, keeping the interceptor outermost
                var acc = first as CoroutineContext
                val element = second as CoroutineContext.Element
                // Dropping the element's key first means the new element replaces an old one with
                // the same key instead of appearing twice.
                var combined = acc.minusKey(element.key)
                // The context held nothing but that key, so the element alone is the result; for
                // example, adding a Job to a context that holds only a Job returns the new Job.
                if (combined === EmptyCoroutineContext) return element
                val interceptor = combined[ContinuationInterceptor]
                return if (interceptor == null) {
                    CombinedContext(element, combined)
                } else {
                    // Takes the interceptor out of the rest so it can be placed at the outer level
                    // of the result.
                    val left = combined.minusKey(ContinuationInterceptor)
                    if (left === EmptyCoroutineContext) {
                        // Only the interceptor remained besides the element, so the result pairs
                        // just those two.
                        CombinedContext(interceptor, element)
                    } else {
                        CombinedContext(interceptor, CombinedContext(element, left))
                    }
                }
            }
            else -> {
                val resolver = first as Resolver
                val params = second as ParamsHolder
                // Kotlin evaluates arguments left to right, so if several bindings are missing,
                // the ContentSource lookup throws first.
                return ContentManager(
                    resolver.resolve<ContentSource>(),
                    resolver.resolve<StorageManager>(),
                    resolver.resolve<RunConfiguration>().content
                )
            }
        }
    }
}
