package app.di6

import app.resolve.ResolverUtils
import app.params.ParamsHolder
import scope.ScopeResolver
import context.GlobalContextHolder
import androidx.lifecycle.v0_2
import app.ui.ViewModelFactory

internal class ViewModelResolver : () -> v0_2.b_2 {

    /**
     * Resolves ViewModelFactory with an empty parameter list on every call.
     */
    override fun invoke(): v0_2.b_2 =
        ResolverUtils.unwrap(
            (GlobalContextHolder.get() as ScopeResolver).resolveProvider(ViewModelFactory::class, Unit, ParamsHolder(*arrayOf<Any?>()))
        ) as v0_2.b_2
}
