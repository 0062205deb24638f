/*
 * Shows notifications grouped by day in a RecyclerView. InboxAdapter draws the rows, which are
 * built as InboxListItem values by buildListItems. When the view is created, the fragment sets the
 * title, reports the screen view, starts InboxUiStateCollector on itself and runs the notification
 * fetch in the view lifecycle scope. A tapped row goes back to open, which adds its id to the
 * stored read ids, reports the tap, emits Success again and navigates. The view model, storage,
 * tracker and navigator are all resolved from the global context.
 */
package inbox

import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.fragment.DataFragment
import app.dialogs.RouteNavigator
import app.inbox.InboxStorage
import app.navigation2.ScreenDestination
import app.resolve.resolve
import app.ui.loadImageIfChanged
import app.ui.viewBinding
import com.allevan.lorroren.color.RootColorScope
import com.allevan.lorroren.databinding.InboxFragmentBinding
import com.allevan.lorroren.inbox.FetchNotificationsCoroutine
import com.allevan.lorroren.inbox.InboxLayoutData
import com.allevan.lorroren.inbox.InboxViewModel
import com.allevan.lorroren.inbox.Notifications
import context.GlobalContextHolder
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json
import localization.LocalizationService
import localization.localize
import lorroren.inbox.InboxItemTapEvent
import metrics.PermissionsService
import screens.Screen

/**
 * The inbox ("LorroRen.Inbox"): the notifications of [InboxLayoutData.inboxApiUrl] by day, newest
 * first; the stored (offline) copy shows until the fetch answers. Tapping one marks it read and
 * opens its route link. Each showing reports the screen view under the layout's screen name.
 */
class InboxFragment : DataFragment<InboxLayoutData> {

    constructor(data: InboxLayoutData) : super(data)

    /**
     * This constructor passes null data, and every data!! below then depends on DataFragment
     * supplying the data before those methods run.
     */
    @Deprecated("Use the constructor that takes the layout data")
    constructor() : super(null)

    private val binding: InboxFragmentBinding by viewBinding(InboxFragmentBinding::inflate)

    /**
     * Resolved lazily on first use, so the global context is not asked for it when the fragment is
     * constructed.
     */
    private val viewModel: InboxViewModel by lazy { GlobalContextHolder.resolve() }

    /**
     * Created once per fragment with open as its tap handler; it is attached again to the list on
     * every view creation.
     */
    val inboxAdapter = InboxAdapter(::open)

    fun viewModel(): InboxViewModel = viewModel

    fun binding(): InboxFragmentBinding = binding

    override fun getViewBinding(): InboxFragmentBinding = binding

    override fun getColorScheme(): RootColorScope = InboxColorScope

    override fun parseData(data: String): InboxLayoutData =
        GlobalContextHolder.resolve<Json>().decodeFromString(InboxLayoutData.serializer(), data)

    /**
     * The layout's timezone id takes precedence, and the store's zone is used only when it is
     * absent; ZoneId.of throws for an id it does not know.
     */
    fun zoneId(): ZoneId = data!!.timezone?.let { ZoneId.of(it) } ?: viewModel.store.getZoneId()

    fun showEmptyState() {
        binding.emptyStateView.visibility = View.VISIBLE
        // The image is loaded in the view lifecycle scope, so the load is tied to the view and not
        // to the fragment.
        binding.emptyStateView.loadImageIfChanged(data!!.emptyStateImage, viewLifecycleOwner.lifecycleScope)
    }

    fun hideEmptyState() {
        binding.emptyStateView.visibility = View.GONE
    }

    /**
     * The rows follow the iteration order of grouped. For example, two days with three and one
     * notifications give six rows: header, three items, header, one item.
     */
    fun buildListItems(grouped: Map<ZonedDateTime, List<Notifications.Notification>>): List<InboxListItem.ListItem> {
        // The read ids are fetched once per build, so every row's read flag reflects storage as it
        // is at this call.
        val read = InboxStorage(viewModel.settings.projectKeys).readIds.get()
        return grouped.flatMap { (day, items) ->
            listOf(InboxListItem.HeaderItem(day.format(DAY))) + items.map {
                // Each date is parsed with the view model's dateFormatter and moved to the display
                // zone, so the same instant shows a different HH:mm in another zone; a date that
                // does not match the formatter throws.
                val time = ZonedDateTime.parse(it.date, viewModel.dateFormatter).withZoneSameInstant(zoneId())
                // routeLink and tapItemId are both null for a notification without onTap.
                InboxListItem.ContentItem(it.id, it.title, it.message, time.format(TIME), it.onTap?.routeLink, it.id in read, it.onTap?.analytics?.itemId)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.titleView.text = data!!.topBar?.title?.let { GlobalContextHolder.resolve<LocalizationService>().localize(it) }
        binding.listView.layoutManager = LinearLayoutManager(requireContext())
        binding.listView.adapter = inboxAdapter
        // The screen view is reported on every view creation, including when the view is rebuilt
        // after coming back from the back stack.
        GlobalContextHolder.resolve<PermissionsService>().track(ScreenDestination(Screen(data!!.analytics.screenName, "inbox"), emptyMap()))
        viewLifecycleOwner.lifecycleScope.launch { InboxUiStateCollector(this@InboxFragment).subscribeToUiState() }
        viewLifecycleOwner.lifecycleScope.launch {
            // Success is emitted before Loading, so collectors of mutableState see a Success state
            // before the fetch starts.
            viewModel.mutableState.emit(InboxViewModel.ViewState.Success)
            viewModel.mutableState.emit(InboxViewModel.ViewState.Loading)
            // The fetch is built with the view model and the layout's API URL and is invoked with
            // this coroutine's scope.
            FetchNotificationsCoroutine(viewModel, data!!.inboxApiUrl)(this)
        }
    }

    /**
     * Marks [item] read, reports the tap and opens its route link (a route link of the links recipe).
     */
    fun open(item: InboxListItem.ContentItem) {
        val storage = InboxStorage(viewModel.settings.projectKeys)
        // The stored ids plus this one are written back as a whole value; get and set are separate
        // calls.
        storage.readIds.set(storage.readIds.get() + item.id)
        // A tap on an item without tapItemId reports nothing, though the item is still marked
        // read.
        item.tapItemId?.let { GlobalContextHolder.resolve<PermissionsService>().track(InboxItemTapEvent(data!!.inboxApiUrl, it)) }
        // Success is emitted again after the read ids change, on the view lifecycle scope.
        viewLifecycleOwner.lifecycleScope.launch { viewModel.mutableState.emit(InboxViewModel.ViewState.Success) }
        item.routeLink?.let {
            // This fragment is passed as the origin of the navigation; an item without routeLink
            // is only marked read.
            GlobalContextHolder.resolve<RouteNavigator>().openFeatureByName(this, it)
        }
    }

    private companion object {
        /**
         * Both formatters use the default locale. DAY gives weekday name, day number and month
         * name; TIME uses the 24-hour clock.
         */
        val DAY: DateTimeFormatter = DateTimeFormatter.ofPattern("EEEE d MMMM")
        val TIME: DateTimeFormatter = DateTimeFormatter.ofPattern("HH:mm")
    }
}

/**
 * The inbox list: day headers and notification rows (unread titles in bold).
 */
class InboxAdapter(private val onTap: (InboxListItem.ContentItem) -> Unit) :
    ListAdapter<InboxListItem.ListItem, InboxAdapter.Row>(InboxDiffCallback()) {

    class Row(val view: LinearLayout) : RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Row = Row(
        LinearLayout(parent.context).apply {
            orientation = LinearLayout.VERTICAL
            /**
             * Padding is given in pixels, not dp.
             */
            setPadding(32, 16, 32, 16)
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    )

    override fun onBindViewHolder(holder: Row, position: Int) {
        val row = holder.view
        // Holders are reused between headers and notifications, so the old children and click
        // listener are cleared first; without this, a header could keep a recycled row's tap.
        row.removeAllViews()
        row.setOnClickListener(null)
        when (val item = getItem(position)) {
            is InboxListItem.HeaderItem -> row.addView(TextView(row.context).apply { text = item.title; setTypeface(typeface, Typeface.BOLD) })
            is InboxListItem.ContentItem -> {
                // An unread title is bold and a read one is normal.
                row.addView(TextView(row.context).apply { text = item.title; setTypeface(null, if (item.read) Typeface.NORMAL else Typeface.BOLD) })
                item.body?.let { body -> row.addView(TextView(row.context).apply { text = body }) }
                row.addView(TextView(row.context).apply { text = item.date })
                row.setOnClickListener { onTap(item) }
            }
        }
    }
}

/**
 * The inbox screen's colours, under "inbox".
 */
internal object InboxColorScope : RootColorScope(null) {
    /**
     * Colour lookups for this screen use the scope name "inbox".
     */
    override fun scopeName(): String = "inbox"
}
