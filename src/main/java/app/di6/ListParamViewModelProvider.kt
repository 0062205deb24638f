package app.di6

import app.resolve.ResolverUtils
import app.params.ParamsHolder
import scope.ScopeResolver
import context.GlobalContextHolder
import androidx.lifecycle.v0_2
import app.ui.ViewModelFactory

internal class ListParamViewModelProvider(val paramsProvider: (() -> List<Any>)?) : () -> v0_2.b_2 {

    override fun invoke(): v0_2.b_2 {
        // A null provider and an empty list both give an empty parameter array.
        val params = paramsProvider?.invoke()?.toTypedArray() ?: arrayOf()
        return ResolverUtils.unwrap(
            (GlobalContextHolder.get() as ScopeResolver).resolveProvider(ViewModelFactory::class, Unit, ParamsHolder(*params))
        ) as v0_2.b_2
    }
}
