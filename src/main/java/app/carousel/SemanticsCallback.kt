package app.carousel

import v2.SemanticsPropertyReceiver
import fenralia.b3_2

internal class SemanticsCallback(@JvmField val variant: Int) : (Any?) -> Any {
    override fun invoke(arg1: Any?): Any {
        // Variant 0 leaves the semantics receiver untouched, and any other variant answers true.
        when (variant) {
            0 -> {
                val semantics = arg1 as SemanticsPropertyReceiver
                return Unit
            }
            else -> {
                val state = arg1 as b3_2
                return true
            }
        }
    }

}
