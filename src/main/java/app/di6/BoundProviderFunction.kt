package app.di6

import scope.Scope
import app.params.ParamsHolder
import androidx.lifecycle.s0_2

/**
 * Forwards the scope and its parameters to the wrapped provider block.
 */
internal class BoundProviderFunction(
    val block: (Scope, ParamsHolder) -> s0_2
) : (Scope, ParamsHolder) -> s0_2 {

    /**
     * Any exception thrown by block reaches the caller unchanged.
     */
    override fun invoke(scope: Scope, params: ParamsHolder): s0_2 = block(scope, params)
}
