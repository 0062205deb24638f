package widgetcollection

import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.conditions2.ConditionSetChecker
import app.widgets3.WidgetRegistry
import com.allevan.lorroren.widgets.WidgetCollectionConfiguration
import com.allevan.lorroren.widgets.ui.widgetcollection.integration.WidgetCollectionView
import kotlinx.coroutines.Job
import kotlinx.serialization.json.Json
import serialization.SerializableFormat
import widgets.ui.BaseWidgetView

/**
 * The rows of a [WidgetCollectionView]: each widget item gets the View its widget type's factory
 * creates, bound to the item's params; one view type per widget key. The [owner] is the fragment
 * the widgets open their routes from.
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
        val view = if (key != null) createView(key, parent) else View(parent.context)
        return WidgetViewHolder(view)
    }

    /**
     * A widget type drawn by Compose only (its factory has no View form) is hosted in a ComposeView.
     * A widget View (match-parent both ways, as BaseWidgetView starts) takes its own height in the list.
     */
    private fun createView(key: WidgetCollectionConfiguration.Instance.WidgetKey, parent: ViewGroup): View = try {
        widgetResolver.createWidget(key, parent.context).apply {
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    } catch (e: UnsupportedOperationException) {
        ComposeView(parent.context)
    }

    override fun onBindViewHolder(holder: WidgetViewHolder, position: Int) {
        val item = getItem(position) as? WidgetCollectionView.WidgetItem ?: return
        (holder.itemView as? ComposeView)?.let { view ->
            val info = WidgetCollectionConfiguration.Instance.WidgetInfo(item.key, Json.parseToJsonElement(item.params.encodeToString()), item.conditionSet)
            val widget = widgetResolver.observeWidget(info, cellKey, owner as Fragment, conditionSetChecker)
            view.setContent { widget.widget() }
            return
        }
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
