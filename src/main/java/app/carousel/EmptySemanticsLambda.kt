/*
 * Accepts a semantics receiver and returns Unit without setting any property on it.
 */
package app.carousel

import androidx.compose.ui.semantics.SemanticsPropertyReceiver

internal class EmptySemanticsLambda : (Any?) -> Any {
    override fun invoke(arg1: Any?): Any {
        val semantics = arg1 as SemanticsPropertyReceiver
        return Unit
    }

}
