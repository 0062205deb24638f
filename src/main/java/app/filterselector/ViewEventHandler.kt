package app.filterselector

import app.flow.d2_2
import android.view.View
import l2.y_2

/**
 * For [kind] 0 passes the selector's ids to its add-filter-values action on a view click,
 * otherwise stores the received value in the target state.
 */
class ViewEventHandler(
    private val target: Any?,
    private val kind: Int,
) : (Any?) -> Unit {

    override fun invoke(value: Any?) {
        when (kind) {
            0 -> {
                val selector = target as FilterSelectorView
                // A non-View value throws ClassCastException here, before the action runs. A null
                // onAddFilterValues makes the click do nothing.
                value as View
                val action = selector.onAddFilterValues
                action?.invoke(selector.ids)
            }
            else -> {
                @Suppress("UNCHECKED_CAST")
                (target as d2_2<y_2?>).value = value as y_2?
            }
        }
    }
}
