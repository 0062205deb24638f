/*
 * Layout measure function that lets its child grow by sizeDp past the incoming width on each side,
 * then reports the child's full size and places it at the origin.
 */
package app.list

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.offset

class PaddedLayoutLambda(
    private val sizeDp: Float,
) : (Any?, Any?, Any?) -> Any {
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any {
        val scope = p1 as MeasureScope
        // Measures the child wider than allowed by the given size on both sides
        val placeable =
            (p2 as Measurable).measure(
                (p3 as Constraints).offset(horizontal = with(scope) { sizeDp.dp.roundToPx() } * 2, vertical = 0),
            )
        // The reported size may exceed the incoming constraints: with sizeDp 8 at density 2, the
        // child can be up to 32 px wider.
        return scope.layout(placeable.width, placeable.height, emptyMap()) {
            placeable.place(0, 0)
        }
    }
}
