/*
 * Holds a filter selector's state: categories in insertion order, a clear action, and rows that
 * are either a heading or a tappable option.
 */
package app.filter

import app.factories2.ActionDispatcher
import app.factories2.OptionTapAction

data class FilterSelectorData(
  val filters: LinkedHashMap<String, FilterCategory>,
  val onClearTap: ActionDispatcher
) {
  sealed class FilterSelectorItem {
    data class Option(
      val filterId: String,
      val label: String,
      val isActive: Boolean,
      val onTap: OptionTapAction
    ) : FilterSelectorItem() {
      // Equality looks only at filterId and label
      override fun equals(other: Any?): Boolean {
        if (other !is Option) return false
        return filterId == other.filterId && label == other.label
      }

      /**
       * Mixes filterId and label only, matching equals, so options differing just in isActive or
       * onTap hash alike.
       */
      override fun hashCode(): Int {
        var result = filterId.hashCode()
        result = 31 * result + label.hashCode()
        return result
      }
    }

    data class Title(
      val title: String
    ) : FilterSelectorItem()
  }
}
