package app.ui

import app.imageservice.LoadState
import l2.n1_2

internal class SwitchedFunction2(
    private val kind: Int
) : (Any?) -> Any? {

    /**
     * Kind 0 maps a LoadState to its drawable. Other kinds return Unit.
     */
    override fun invoke(value: Any?): Any? =
        when (kind) {
            0 -> (value as LoadState).drawable
            else -> {
                val caller = value as n1_2.a_2
                Unit
            }
        }
}
