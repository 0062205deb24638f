/*
 * Resolves the ViewModelFactory from the global ScopeResolver on each call and hands over any list
 * parameters from the optional provider.
 */
package app.di6

import app.resolve.ResolverUtils
import app.params.ParamsHolder
import scope.ScopeResolver
import context.GlobalContextHolder
import androidx.lifecycle.ViewModelProvider
import app.ui.ViewModelFactory

internal class ListParamViewModelProvider(val paramsProvider: (() -> List<Any>)?) : () -> ViewModelProvider.Factory {

    override fun invoke(): ViewModelProvider.Factory {
        // A null paramsProvider gives an empty array, so ParamsHolder gets no parameters. A
        // two-item list becomes two vararg parameters.
        val params = paramsProvider?.invoke()?.toTypedArray() ?: arrayOf()
        return ResolverUtils.unwrap(
            (GlobalContextHolder.get() as ScopeResolver).resolveProvider(ViewModelFactory::class, Unit, ParamsHolder(*params))
        ) as ViewModelProvider.Factory
    }
}
