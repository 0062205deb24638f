/*
 * Semantics block that, when run, sets the header view's contentDescription to the given text. The
 * receiver itself is left unchanged.
 */
package app.widgets4

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import com.allevan.lorroren.widgets.ui.header.WidgetCollectionHeaderView

class HeaderContentDescriptionSemantics(
    private val headerView: WidgetCollectionHeaderView,
    private val description: String,
) : (SemanticsPropertyReceiver) -> Unit {
    override operator fun invoke(receiver: SemanticsPropertyReceiver): Unit {
        headerView.contentDescription = description
    }
}
