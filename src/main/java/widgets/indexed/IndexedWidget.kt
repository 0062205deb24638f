package widgets.indexed

import widget.Widget

/**
 * A widget paired with the index it is placed at.
 */
interface IndexedWidget {
    val index: Int
    val widget: Widget
}
