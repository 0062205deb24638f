/*
 * Supplier chosen by variant: 0 returns a transition's current target state, read through
 * derivedStateOf in PressScaleModifier; any other value wraps the sequence in a new Cursor.
 */
package app.press

import app.sequence.DelegatingSequence
import app.util2.StateTransition

class DelegatingSupplier(@JvmField val target: Any?, @JvmField val variant: Int) : () -> Any? {

    override fun invoke(): Any? {
        when (variant) {
            0 -> return (target as StateTransition<*>).targetStateHolder.value
            else -> {
                val sequence = target as DelegatingSequence<*>
                return DelegatingSequence.Cursor(sequence)
            }
        }
    }
}
