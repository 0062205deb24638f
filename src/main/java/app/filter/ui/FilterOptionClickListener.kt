/*
 * Handles a tap on a filter option: sends a selection event with the adapter's topic, makes the
 * tapped key the active one, and redraws the old and new active rows.
 */
package app.filter.ui

import android.view.View

class FilterOptionClickListener(
  val adapter: FilterAdapter,
  val item: FilterAdapter.SelectableFilterItem
) : View.OnClickListener {
  public override fun onClick(view: View) {
    val notifier = adapter
    adapter.service.dispatch(FilterAdapter.FilterSelectedEvent(item, adapter.topic))
    // Both row indexes come from this one section state, read before selectKey changes the active
    // key.
    val activeDataFiltering: FilterAdapter.SingleSectionState = adapter.sectionState
    val activeKey = activeDataFiltering.activeKey()
    val originalActiveIndex: Int = activeDataFiltering.items()
        .indexOfFirst { (it as? FilterAdapter.SelectableFilterItem)?.key == activeKey }
    // refresh the previously active option, then the clicked one after selecting it
    notifier.notifyItemRangeChanged(originalActiveIndex, 1, item)
    val originalActiveSelectableFilterIndex: Int = activeDataFiltering
        .items().indexOf(item)
    activeDataFiltering.selectKey(item.key)
    notifier.notifyItemRangeChanged(originalActiveSelectableFilterIndex, 1, null)
  }
}
