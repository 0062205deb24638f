/*
 * Wraps a row view that is already inflated. bind finds the option's text view and checkbox by id,
 * and the !! throws a NullPointerException when either is absent, so a mismatched row layout fails
 * at bind time.
 */
package databinding

import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.allevan.floridasupercon.R

/**
 * Binding of R.layout.filter_option_recycler_item (merged into its row): the option's name and checkbox.
 */
class FilterOptionRecyclerItemBinding(
    private val rootView: View,
    val filterItemTv: TextView,
    val filterItemCb: CheckBox
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun bind(root: View): FilterOptionRecyclerItemBinding =
            FilterOptionRecyclerItemBinding(root, root.findViewById(R.id.filter_item_tv)!!, root.findViewById(R.id.filter_item_cb)!!)
    }
}
