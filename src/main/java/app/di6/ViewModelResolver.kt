/*
 * Looks up the ViewModelFactory through the global ScopeResolver with an empty ParamsHolder on
 * every call. It unwraps the resolved provider and casts it to ViewModelProvider.Factory.
 */
package app.di6

import app.resolve.ResolverUtils
import app.params.ParamsHolder
import scope.ScopeResolver
import context.GlobalContextHolder
import androidx.lifecycle.ViewModelProvider
import app.ui.ViewModelFactory

internal class ViewModelResolver : () -> ViewModelProvider.Factory {

    override fun invoke(): ViewModelProvider.Factory =
        ResolverUtils.unwrap(
            (GlobalContextHolder.get() as ScopeResolver).resolveProvider(ViewModelFactory::class, Unit, ParamsHolder(*arrayOf<Any?>()))
        ) as ViewModelProvider.Factory
}
