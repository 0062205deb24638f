/*
 * Three unrelated functions picked by kind: 0 makes a grid item span its whole line, 1 tests that
 * a character is not an apostrophe, and any other kind wraps a Float as a line-height alignment.
 */
package app.list

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope
import androidx.compose.ui.text.style.LineHeightStyle

class ListSizeLambda(
    private val kind: Int,
) : (Any?) -> Any {
    override fun invoke(p1: Any?): Any =
        when (kind) {
            0 -> {
                GridItemSpan(
                    (p1 as LazyGridItemSpanScope).maxLineSpan,
                )
            }
            1 -> {
                (p1 as Char) != '\''
            }
            else -> {
                LineHeightStyle.Alignment(p1 as Float)
            }
        }
}
