/*
 * Two roles picked by kind: 0 marks the semantics receiver as a heading, and any other kind
 * rebuilds a LinkAnnotation.Url from a saved two-entry list of URL and styles.
 */
package app.list

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.TextLinkStylesSaver

class ListItemSemanticsLambda(
    private val kind: Int,
) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? =
        when (kind) {
            0 -> {
                (p1 as SemanticsPropertyReceiver).heading()
            }
            else -> {
                val list = p1 as List<Any?>
                // A null URL throws here.
                val url = (list[0] as String?)!!
                val stylesValue = list[1]
                // A null or false styles entry restores to no styles.
                val styles =
                    if (stylesValue != false && stylesValue != null) TextLinkStylesSaver.restore(stylesValue) else null
                LinkAnnotation.Url(url, styles)
            }
        }
}
