package app.di6

import scope.Scope
import app.params.ParamsHolder
import androidx.lifecycle.ViewModel

/**
 * Forwards the scope and its parameters to the wrapped provider block.
 */
internal class BoundProviderFunction(
    val block: (Scope, ParamsHolder) -> ViewModel
) : (Scope, ParamsHolder) -> ViewModel {

    /**
     * Any exception thrown by block reaches the caller unchanged.
     */
    override fun invoke(scope: Scope, params: ParamsHolder): ViewModel = block(scope, params)
}
