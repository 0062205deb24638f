/*
 * Shows activities list items in a RecyclerView of ListItemViewHolder rows; submitted lists are
 * diffed through Diff. Binding fills only Card items. It adds a star toggle when favoritesEditing
 * is set and sends row taps to a SelectionHandler on the hosting fragment. The extension at the
 * end opens an activity by its id through the RouteNavigator.
 */
package activitieslist

import android.view.ViewGroup
import android.widget.Button
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.dialogs.RouteNavigator
import app.favorites.FavoritesManager
import app.listitem.ListItemViewHolder
import app.ui.ColoredDivider
import app.widgets3.WidgetRegistry
import com.allevan.lorroren.favorites.FavoritesEditing
import com.allevan.lorroren.filtering.FilteringHandler
import context.GlobalContextHolder
import schedule.SelectionHandler
import analytics.track
import trackingevents.ActivityItemAddedEvent
import trackingevents.ActivityItemRemovedEvent

/**
 * The rows of the activities list v1: an activity's name and subtitle, with its My Activities
 * button when the list edits favourites (a tap adds or removes it, tracked under the list's
 * analytics name [source]); a tap on the row opens it.
 * A widget collection holder takes an empty row.
 */
class ActivitiesListAdapter(
    private val listener: Fragment,
    private val source: String,
    private val scrollableSectionInset: Int,
    private val favoritesEditing: ((Boolean) -> FavoritesEditing.Icon)?,
    private val decoration: ColoredDivider,
    private val filteringListener: FilteringHandler,
    private val layoutProvider: WidgetRegistry,
) : ListAdapter<ActivitiesListItem, ListItemViewHolder>(Diff()) {

    /**
     * Lazy, so the "MyActivities" favourites manager is resolved only on the first star tap.
     */
    private val favorites by lazy { GlobalContextHolder.resolve<FavoritesManager<Long>>("MyActivities") }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        // Supplies a vertical linear layout manager only when the RecyclerView has none, leaving
        // any manager the host set in place.
        if (recyclerView.layoutManager == null) recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ListItemViewHolder.row(parent, scrollableSectionInset)

    override fun onBindViewHolder(holder: ListItemViewHolder, position: Int) {
        // Items that are not Card, such as WidgetCollectionHolder, return here, and their row
        // keeps whatever it was created with.
        val item = getItem(position) as? ActivitiesListItem.Card ?: return
        val row = holder.showTitle(item.name, item.subtitle)
        // Because of == true, a null isFavorite counts as not favourite: the star shows ☆ and a
        // tap adds the item.
        favoritesEditing?.let { action ->
            val isFavorite = item.isFavorite == true
            row.addView(Button(row.context).apply {
                text = if (isFavorite) "★" else "☆"
                contentDescription = action(isFavorite).accessibilityLabel
                // The isFavorite captured at bind time picks the action, so the star only changes
                // after the row is bound again.
                setOnClickListener {
                    if (isFavorite) favorites.removeFavorite(item) else favorites.addFavorite(item)
                    // Tracks the event matching the action taken, with the item id, the list's
                    // source name and the item's name.
                    GlobalContextHolder.get().track(if (isFavorite) ActivityItemRemovedEvent(item.itemId, source, item.name) else ActivityItemAddedEvent(item.itemId, source, item.name))
                }
            })
        }
        row.setOnClickListener(SelectionHandler(1, listener, item))
    }

    class Diff : DiffUtil.ItemCallback<ActivitiesListItem>() {
        /**
         * Items that are not cards yield a null id, so any two of them count as the same item and
         * are then compared by equality.
         */
        override fun areItemsTheSame(oldItem: ActivitiesListItem, newItem: ActivitiesListItem) =
            (oldItem as? ActivitiesListItem.Card)?.itemId == (newItem as? ActivitiesListItem.Card)?.itemId
        override fun areContentsTheSame(oldItem: ActivitiesListItem, newItem: ActivitiesListItem) = oldItem == newItem
    }
}

/** Opens the tapped activity through the links recipe's "activity" route link. */
fun ActivitiesListFragment.onListItemClicked(item: ActivitiesListItem) {
    // Items that are not cards open nothing; a card opens the "activity" route with its id passed
    // as a string param.
    val card = item as? ActivitiesListItem.Card ?: return
    GlobalContextHolder.resolve<RouteNavigator>().openFeatureWithParams("activity", this, mapOf("activityId" to card.itemId.toString()))
}
