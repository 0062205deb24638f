package app.ui

import app.imageservice.LoadState
import v2.d0_2
import v2.k0_2

internal class SwitchedFunction(
    private val kind: Int
) : (Any?) -> Any? {

    /**
     * Kind 0 maps a LoadState to its drawable. Other kinds take the other type and return Unit.
     */
    override fun invoke(value: Any?): Any? =
        when (kind) {
            0 -> (value as LoadState).drawable
            else -> {
                val caller = value as k0_2
                caller.e(d0_2.z, Unit)
                Unit
            }
        }
}
