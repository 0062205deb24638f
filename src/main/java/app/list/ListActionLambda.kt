/*
 * One function object with two roles picked by kind: 0 sends a clicked list item's action to the
 * fragment view model's action handler, and any other kind sets value as the receiver's content
 * description.
 */
package app.list

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import app.listing2.ListItems

class ListActionLambda(
    private val kind: Int,
    private val value: Any,
) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        when (kind) {
            0 -> {
                val item = p1 as ListItems.ListItem
                (value as ListFragment).viewModel.actionHandler.handle(item.action)
            }
            else -> {
                (p1 as SemanticsPropertyReceiver).contentDescription = value as String
            }
        }
    }
}
