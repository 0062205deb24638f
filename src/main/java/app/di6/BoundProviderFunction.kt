package app.di6

import androidx.lifecycle.s0_2

/**
 * Forwards the scope and its parameters to the wrapped provider block.
 */
internal class BoundProviderFunction(
    val block: (`as`.d_2, yr.a_2) -> s0_2
) : (`as`.d_2, yr.a_2) -> s0_2 {

    /**
     * Any exception thrown by block reaches the caller unchanged.
     */
    override fun invoke(scope: `as`.d_2, params: yr.a_2): s0_2 = block(scope, params)
}
