package widgetcollection

import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.conditions2.ConditionSetChecker
import app.widgets3.WidgetRegistry
import com.allevan.lorroren.widgets.WidgetCollectionConfiguration
import com.allevan.lorroren.widgets.ui.widgetcollection.integration.WidgetCollectionView
import kotlinx.coroutines.Job
import serialization.SerializableFormat
import widgets.ui.BaseWidgetView

/**
 * The rows of a [WidgetCollectionView]: each widget item gets the View its widget type's factory
 * creates, bound to the item's params; one view type per widget key.
 */
class WidgetCollectionAdapter(
    private val widgetResolver: WidgetRegistry,
    private val owner: LifecycleOwner,
    private val cellKey: String,
    private val widgets: List<Job>,
    private val conditionSetChecker: ConditionSetChecker,
) : ListAdapter<Any, WidgetCollectionAdapter.WidgetViewHolder>(ItemDiff) {

    private val keys = mutableListOf<WidgetCollectionConfiguration.Instance.WidgetKey?>()

    override fun getItemViewType(position: Int): Int {
        val key = (getItem(position) as? WidgetCollectionView.WidgetItem)?.key
        val index = keys.indexOf(key)
        return if (index >= 0) index else keys.size.also { keys.add(key) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WidgetViewHolder {
        val key = keys[viewType]
        val view = if (key != null) widgetResolver.createWidget(key, parent.context) else View(parent.context)
        return WidgetViewHolder(view)
    }

    override fun onBindViewHolder(holder: WidgetViewHolder, position: Int) {
        val item = getItem(position) as? WidgetCollectionView.WidgetItem ?: return
        @Suppress("UNCHECKED_CAST")
        (holder.itemView as? BaseWidgetView<SerializableFormat<*>>)?.bindWidget(
            item.params as SerializableFormat<*>,
            cellKey,
            null,
            emptyList(),
            conditionSetChecker,
        )
    }

    class WidgetViewHolder(view: View) : RecyclerView.ViewHolder(view)

    private object ItemDiff : DiffUtil.ItemCallback<Any>() {
        override fun areItemsTheSame(oldItem: Any, newItem: Any) = oldItem == newItem
        override fun areContentsTheSame(oldItem: Any, newItem: Any) = oldItem == newItem
    }
}
