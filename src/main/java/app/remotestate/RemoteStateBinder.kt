/*
 * Builds values for two binding cases chosen by id: id 0 constructs a CMSRemoteStateDispatcher
 * from a Resolver, and any other id returns the current value of a Compose State. Arguments arrive
 * untyped and are cast, so a caller that passes the wrong types gets a ClassCastException.
 */
package app.remotestate

import app.content.ContentSource
import androidx.compose.runtime.State as ValueHolder
import app.localstorage.ProjectLocalStorage
import app.params.ParamsHolder
import app.resolve.Lookup
import app.resolve.Resolver
import app.resolve.resolve
import app.resolve.resolveOrNull
import app.retrofit.TimeoutApiFactory
import androidx.compose.ui.unit.Density
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

/**
 * Binding lambdas selected by [id]; 0 builds the [CmsRemoteStateDispatcher] singleton.
 */
class RemoteStateBinder(val id: Int) : (Any?, Any?) -> Any?
{
    override fun invoke(first: Any?, second: Any?): Any?
    {
        return when (id)
        {
            0 ->
            {
                val resolver = first as Resolver
                // This cast only checks the type of the second argument.
                second as ParamsHolder
                // The content source is the withTimeout(null) result of a resolvable
                // TimeoutApiFactory, or null when none resolves.
                CMSRemoteStateDispatcher(
                    resolver.resolveOrNull<TimeoutApiFactory<*>>()?.withTimeout(null) as ContentSource?,
                    resolver.resolveOrNull(),
                    resolver.resolve(),
                    resolver.resolve(),
                    // The local storage is looked up lazily.
                    Lookup(ProjectLocalStorage::class, resolver, Unit),
                    resolver.resolve(),
                    CoroutineScope(Dispatchers.IO)
                )
            }
            else ->
            {
                // The Density may be null and is only type-checked.
                first as Density?
                (second as ValueHolder<*>).value
            }
        }
    }
}
