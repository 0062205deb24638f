/*
 * Semantics block picked by kind: 0 uses the item's favorite-icon description, or empty when it is
 * null, and any other kind sets value as the description and marks the node as an image.
 */
package app.list

import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import app.listing2.ListItems

class SemanticsLabelLambda(
    private val kind: Int,
    private val value: Any,
) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        when (kind) {
            0 -> {
                (p1 as SemanticsPropertyReceiver).contentDescription =
                    (value as ListItems.ListItem).favIconDescription.orEmpty()
            }
            else -> {
                (p1 as SemanticsPropertyReceiver).let {
                    it.contentDescription = value as String
                    // Role.Image lets accessibility services announce the node as an image.
                    it.role = Role.Image
                }
            }
        }
    }
}
