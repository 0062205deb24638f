/*
 * Binds performer cards from a ListAdapter whose diffing matches rows by card item id. Each card
 * shows its title and subtitle, plus a star button when favoritesEditing is given. The button's
 * state comes from the card's isFavorite at bind time. A star tap updates the "ZalbeRo" favourites
 * manager, prompts for reminders on additions only, and tracks the matching analytics event. A row
 * tap routes to "performer" with the card's id.
 */
package app.filtering2

import android.view.ViewGroup
import android.widget.Button
import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.dialogs.RouteNavigator
import app.favorites.FavoritesManager
import app.listitem.ListItemViewHolder
import app.reminder.ReminderPrompt
import app.ui.ColoredDivider
import com.allevan.lorroren.favorites.FavoritesEditing
import context.GlobalContextHolder
import analytics.track
import zalbero.AddToZalbeRoAnalytics
import zalbero.RemoveFromZalbeRoAnalytics

/**
 * The rows of the performers list: a performer's name and subtitle, with its My Performers
 * ("ZalbeRo") button when the list edits favourites (tracked under [analyticsName]); adding one
 * prompts for reminders once. A tap
 * on the row opens the performer through the links recipe's "performer" route link. A widget
 * collection holder takes an empty row.
 */
class PerformersListAdapter(
    private val fragment: Fragment,
    private val analyticsName: String,
    private val favoritesMetadataTemplateId: String?,
    private val favoritesEditing: ((Boolean) -> FavoritesEditing.Icon)?,
    private val decoration: ColoredDivider,
    private val navigator: RouteNavigator,
    private val remindersController: ReminderPrompt,
    private val creationExtrasProvider: () -> CreationExtras,
) : ListAdapter<ListItem, ListItemViewHolder>(Diff()) {

    /**
     * The favourites manager is resolved by name on first use, which is the first star tap, not
     * when the adapter is built.
     */
    private val favorites by lazy { GlobalContextHolder.resolve<FavoritesManager<String>>("ZalbeRo") }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        // A layout manager already set on the list is kept; a vertical linear one is set only when
        // none exists.
        if (recyclerView.layoutManager == null) recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ListItemViewHolder.row(parent)

    override fun onBindViewHolder(holder: ListItemViewHolder, position: Int) {
        // Items that are not cards get nothing bound, so their row stays empty and without a click
        // listener.
        val item = getItem(position) as? ListItem.Card ?: return
        val row = holder.showTitle(item.name, item.subtitle)
        // With no favoritesEditing the list only opens performers and never edits favourites.
        favoritesEditing?.let { action ->
            val isFavorite = item.isFavorite == true
            row.addView(Button(row.context).apply {
                text = if (isFavorite) "★" else "☆"
                // The accessibility label comes from favoritesEditing for the state captured at
                // bind time.
                contentDescription = action(isFavorite).accessibilityLabel
                setOnClickListener {
                    // The tap acts on isFavorite as bound, not on the manager's current set.
                    if (isFavorite) favorites.removeFavorite(item) else {
                        favorites.addFavorite(item)
                        // Only additions ask for reminders, and through promptOnce.
                        remindersController.promptOnce()
                    }
                    // Removal tracks RemoveFromZalbeRoAnalytics and addition
                    // AddToZalbeRoAnalytics, each with the list's analytics name and the card's id
                    // and name.
                    GlobalContextHolder.get().track(if (isFavorite) RemoveFromZalbeRoAnalytics(analyticsName, item.itemId, item.name) else AddToZalbeRoAnalytics(analyticsName, item.itemId, item.name))
                }
            })
        }
        // The performer's id goes to the route as its "performerId" parameter.
        row.setOnClickListener { navigator.openFeatureWithParams("performer", fragment, mapOf("performerId" to item.itemId)) }
    }

    class Diff : DiffUtil.ItemCallback<ListItem>() {
        /**
         * Non-card items both give null here, so two empty rows compare as the same item (null ==
         * null).
         */
        override fun areItemsTheSame(oldItem: ListItem, newItem: ListItem) =
            (oldItem as? ListItem.Card)?.itemId == (newItem as? ListItem.Card)?.itemId
        /**
         * Content equality rests on ListItem's equals.
         */
        override fun areContentsTheSame(oldItem: ListItem, newItem: ListItem) = oldItem == newItem
    }
}
