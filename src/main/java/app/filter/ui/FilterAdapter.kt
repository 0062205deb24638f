package app.filter.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.CheckedTextView
import androidx.recyclerview.widget.RecyclerView
import app.activity.ActivityHost

/**
 * A single-choice list (the project switcher's): one row per option, the active one checked. A
 * tap dispatches a [FilterSelectedEvent] and selects the option (FilterOptionClickListener).
 */
class FilterAdapter(
    val sectionState: SingleSectionState,
    val service: ActivityHost,
    val topic: String
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    data class SelectableFilterItem(val key: String, val label: String)

    data class FilterSelectedEvent(val item: SelectableFilterItem, val topic: String)

    /** The options of the list and the key of the active one. */
    class SingleSectionState(private val items: List<Any>, private var activeKey: String?) {
        fun items(): List<Any> = items
        fun activeKey(): String? = activeKey
        fun selectKey(key: String) { activeKey = key }
    }

    override fun getItemCount(): Int = sectionState.items().size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_single_choice, parent, false)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = sectionState.items()[position] as SelectableFilterItem
        val row = holder.itemView as CheckedTextView
        row.text = item.label
        row.isChecked = item.key == sectionState.activeKey()
        row.setOnClickListener(FilterOptionClickListener(this, item))
    }
}
