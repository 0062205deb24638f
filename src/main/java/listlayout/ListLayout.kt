/*
 * Shows a filterable list from a StateFlowSource. The source is built lazily from the layout data
 * and a FilteringHandler, which starts in favourites mode when the favourite config asks for it.
 * onViewCreated picks a grid or linear layout manager and configures ItemsAdapter. It then starts
 * source.load and collects the mapped source state into show, which either submits items mixed
 * with widget cells or shows the empty page with its own widget collection job. showFilters
 * rebuilds the filter bar from the handler's state after each toggle and each showSelector call,
 * and openFilter is the state those calls share. Item taps come back to open, which navigates with
 * the item's id.
 */
package listlayout

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import app.list.ListItemCard
import app.press.IKViewBuilder
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.dialogs.RouteNavigator
import app.filterselector.FilterListItem
import app.filterselector.FilterOptionView
import app.filterselector.FilterOptionTapEventAnalytics
import app.fragment.DataFragment
import app.listing2.ListItems
import app.listing2.ListUiState
import app.listing2.StateSpecialMapper
import app.navigation2.ScreenDestination
import app.ui.loadImageIfChanged
import app.ui.setImageFrom
import app.ui.setTextOrHide
import app.ui.viewBinding
import com.allevan.lorroren.color.RootColorScope
import com.allevan.lorroren.databinding.ListLayoutFragmentBinding
import com.allevan.lorroren.filtering.FilteringHandler
import com.allevan.lorroren.filtering.FilteringState
import com.allevan.lorroren.list.initializer.ListLayoutData
import com.allevan.lorroren.list.initializer.ListMode
import com.allevan.lorroren.list.viewmodel.UiClient
import com.allevan.lorroren.navigation.layout.RedirectionHash
import com.allevan.lorroren.widgets.WidgetCollectionConfiguration
import com.allevan.lorroren.widgets.ui.widgetcollection.integration.bind
import com.allevan.lorroren.widgets.ui.widgetcollection.integration.bindCell
import com.allevan.lorroren.widgets.ui.widgetcollection.integration.groupWidgetsByCell
import com.allevan.lorroren.widgets.ui.widgetcollection.integration.WidgetCollectionCell
import com.allevan.lorroren.widgets.ui.widgetcollection.integration.WidgetCollectionView
import androidx.fragment.app.Fragment
import com.allevan.lorroren.widgets.ui.widgetcollection.integration.toWidgetItems
import app.factories2.ShowSelectorAction
import context.GlobalContextHolder
import filtering.FilteringBarData
import kotlinx.coroutines.Job
import layout.ScreenLayout
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json
import localization.LocalizationService
import localization.localize
import metrics.PermissionsService
import redirection.RedirectionHashProvider
import screens.Screen
import sources.StateFlowSource
import app.filtering.FilterInvokeAction
import app.list.ValueAction

/**
 * The list screen of a ListScreenRoute: its items (table or grid) under a filter bar whose
 * buttons open their checkbox options, or its empty page (with its widget collection) when nothing is left; a tapped item
 * opens the layout's item route with the item's id.
 */
class ListLayout : DataFragment<ListLayoutData>, RedirectionHashProvider, ScreenLayout {

    constructor(data: ListLayoutData) : super(data)

    /**
     * This constructor passes null data; onViewCreated then returns early, and anything that reads
     * data!! throws.
     */
    @Deprecated("Use the constructor taking the layout data")
    constructor() : super(null)

    private val binding: ListLayoutFragmentBinding by viewBinding(ListLayoutFragmentBinding::inflate)

    private val localization: LocalizationService by lazy { GlobalContextHolder.resolve() }

    /**
     * Lazy, so the first access needs data set, because data!! throws otherwise. Both filtering
     * configurations go in a map ordered DEFAULT first, and the favourites entry is null when
     * there is no favourite config.
     */
    val source: StateFlowSource by lazy {
        val data = data!!
        // Example: favoritesByDefault null or false starts in DEFAULT mode; only an explicit true
        // starts in MY_FAVORITES.
        val handler = GlobalContextHolder.resolve<FilteringHandler>(
            Unit,
            if (data.favoriteConfig?.favoritesByDefault == true) FilteringHandler.Mode.MY_FAVORITES else FilteringHandler.Mode.DEFAULT,
            linkedMapOf(
                FilteringHandler.Mode.DEFAULT to data.filteringInfo,
                FilteringHandler.Mode.MY_FAVORITES to data.favoriteConfig?.filteringInfo,
            ),
        )
        // The source is resolved with the layout data and the handler just built; showFilters and
        // toggle reach that handler again through source.filteringHandler.
        GlobalContextHolder.resolve(Unit, data, handler)
    }

    /**
     * ItemsAdapter casts its owner to ListLayout when it binds widget cells, so this fragment must
     * be the owner it gets.
     */
    val adapter = ItemsAdapter(::open, this)

    /** The list's widget cells (its widget collections), by the row they go before. */
    private val cells by lazy { data?.widgetCollections.orEmpty().groupWidgetsByCell(GlobalContextHolder.resolve()) }

    /** The filter whose options show below the bar, if any. */
    private var openFilter: String? = null

    override fun getViewBinding(): ListLayoutFragmentBinding = binding

    override fun getColorScheme(): RootColorScope = ListColorScope

    override val redirectionHash: RedirectionHash?
        get() = data?.redirectionHash

    override fun parseData(data: String): ListLayoutData =
        GlobalContextHolder.resolve<Json>().decodeFromString(ListLayoutData.serializer(), data)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without layout data, no layout manager, adapter or loading is set up.
        val data = data ?: return
        // The list title takes precedence over the top bar title; when both are null, null is
        // passed.
        binding.listTitle.setTextOrHide((data.title ?: data.topBarData?.title)?.let { localization.localize(it) })
        binding.recyclerView.layoutManager = when (val mode = data.mode) {
            is ListMode.Grid -> GridLayoutManager(requireContext(), maxOf(mode.columns, 1)).apply {
                spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                    // A widget cell spans the full row and an item one column; with three columns,
                    // a cell at position 0 uses all three spans. A position outside currentList
                    // counts as an item.
                    override fun getSpanSize(position: Int) = if (adapter.currentList.getOrNull(position) is ItemsAdapter.Cell) spanCount else 1
                }
            }
            is ListMode.Table -> LinearLayoutManager(requireContext())
        }
        // Images are hidden only when table mode turns them off; grid mode keeps the default of
        // true.
        adapter.displayImages = (data.mode as? ListMode.Table)?.displayImages ?: true
        // onFavorite is set only in grid mode, and being non-null is what makes the adapter draw
        // cards.
        if (data.mode is ListMode.Grid) adapter.onFavorite = { source.send(it.onFavoriteTapAction) }
        // Replaces the adapter's default MainScope, so image loads and cell bindings started later
        // end with this view.
        adapter.scope = viewLifecycleOwner.lifecycleScope
        binding.recyclerView.adapter = adapter
        // Gives the source a way to scroll the list back to its first row.
        source.uiClient = UiClient { binding.recyclerView.scrollToPosition(0) }
        // Runs before load; if the handler has no state yet, the bar is empty until the next
        // rebuild.
        showFilters()
        viewLifecycleOwner.lifecycleScope.launch { source.load() }
        viewLifecycleOwner.lifecycleScope.launch {
            // Null values from the mapper are skipped, so the screen keeps what it last showed.
            StateSpecialMapper(source.state).collect { content -> content?.let(::show) }
        }
    }

    fun show(content: ListUiState) {
        when (content) {
            is ListUiState.Content -> {
                // Leaving the empty page stops its widget collection.
                emptyWidgets?.cancel()
                // Only ListItems.ListItem entries are kept before the widget cells are inserted.
                adapter.submitList(withCells(content.items.filterIsInstance<ListItems.ListItem>()))
                binding.recyclerView.visibility = View.VISIBLE
                binding.emptyView.visibility = View.GONE
            }
            is ListUiState.EmptyContent -> {
                adapter.submitList(emptyList())
                binding.recyclerView.visibility = View.GONE
                binding.emptyView.visibility = View.VISIBLE
                binding.emptyViewTitle.text = content.title
                binding.emptyViewSubtitle.text = content.subtitle
                binding.emptyViewImage.loadImageIfChanged(content.image, viewLifecycleOwner.lifecycleScope)
                // The previous job is cancelled before a new one is stored, so at most one
                // empty-page collection runs.
                emptyWidgets?.cancel()
                emptyWidgets = content.topWidgetCollection?.let { instance ->
                    viewLifecycleOwner.lifecycleScope.launch { showEmptyWidgets(instance, content.screenName) }
                }
            }
        }
    }

    /**
     * The items with the widget cells between them: a cell of index n goes before the n-th item
     * (after the last one when the list is shorter).
     */
    private fun withCells(items: List<ListItems.ListItem>): List<Any> {
        // Trace for items A, B, C and cells 0 and 2: the first is inserted at min(0, 3) = 0,
        // giving w0 A B C, and inserted becomes 1. The second goes at min(2 + 1, 4) = 3, giving w0
        // A B w2 C. A cell of index 10 is appended at the end. The offset counts the cells already
        // added, which assumes the cells come in ascending index order.
        val rows = items.toMutableList<Any>()
        var inserted = 0
        cells.forEach { (index, widgets) ->
            rows.add(minOf(index + inserted, rows.size), ItemsAdapter.Cell(index, widgets))
            inserted++
        }
        return rows
    }

    /** The empty page's widget collection, shown by the RecyclerView widget collection above its texts. */
    private var emptyWidgets: Job? = null

    private suspend fun showEmptyWidgets(instance: WidgetCollectionConfiguration.Instance, screenName: String) {
        // bind returns a flow; collecting it keeps the widgets bound until emptyWidgets is
        // cancelled or the view lifecycle ends.
        binding.emptyViewWidgets.bind(
            widgetItems = instance.widgets.toWidgetItems(GlobalContextHolder.resolve()),
            owner = this,
            cellKey = screenName,
            conditionSetChecker = GlobalContextHolder.resolve(),
            topImageVisibility = null,
            bottomImageVisibility = null,
            widgets = emptyList(),
        ).collect()
    }

    /**
     * The filter bar: a button per checkbox filter (its label and how many options are checked);
     * the open filter's options below it.
     */
    fun showFilters() {
        // Rebuilt from scratch on each call: bar buttons and option views are removed and added
        // again.
        val handler = source.filteringHandler
        val filters = handler.state()?.filters.orEmpty()
        binding.filteringBar.removeAllViews()
        val bar = FilteringBarData(filters.entries.mapIndexed { index, (id, action) ->
            action as FilteringState.FilterAction.CheckBoxAction
            val checked = action.options.count { it.checked }
            val name = localization.localize(action.label)
            // With two options checked in a filter labelled Size, the button text is "Size (2)";
            // with none checked it is just "Size".
            FilteringBarData.Filter(id, index, name + if (checked > 0) " ($checked)" else "", name, true, checked > 0, ShowSelectorAction(this, id))
        })
        bar.filters.forEach { filter ->
            binding.filteringBar.addView(Button(requireContext()).apply {
                text = filter.name
                contentDescription = filter.accessibilityLabel
                isSelected = filter.isSelected
                setOnClickListener { FilterInvokeAction(filter).invoke() }
            })
        }
        // If openFilter names a filter that is no longer in the state, or one that is not a
        // checkbox filter, the options panel is hidden.
        val open = openFilter?.let { filters[it] } as? FilteringState.FilterAction.CheckBoxAction
        binding.filterOptions.removeAllViews()
        binding.filterOptions.visibility = if (open == null) View.GONE else View.VISIBLE
        if (open != null) {
            val items = listOf(FilterListItem.HeaderViewData(localization.localize(open.label))) + open.options.map { option ->
                FilterListItem.OptionItemViewData(localization.localize(option.label), option.checked) { toggle(openFilter!!, open, option) }
            }
            items.forEach { item ->
                binding.filterOptions.addView(when (item) {
                    is FilterListItem.HeaderViewData -> TextView(requireContext()).apply { text = item.title }
                    is FilterListItem.OptionItemViewData -> FilterOptionView(requireContext()).apply {
                        setTitle(item.title)
                        isChecked = item.isChecked
                        setOnClickListener { item.onTap() }
                    }
                })
            }
        }
    }

    /** Shows the options of the filter [id] below the bar, or hides them when they are shown. */
    override fun showSelector(id: String) {
        // Tapping the open filter again closes it, and tapping another switches the panel to that
        // filter.
        openFilter = if (openFilter == id) null else id
        showFilters()
    }

    /**
     * Checks or unchecks [option] of the filter [id]; the list follows the new predicate.
     */
    fun toggle(id: String, filter: FilteringState.FilterAction.CheckBoxAction, option: FilteringState.FilterAction.CheckBoxAction.CheckBoxOption) {
        // The tap is reported before the filter state changes, with the screen name when the
        // layout has analytics.
        GlobalContextHolder.resolve<PermissionsService>().track(
            FilterOptionTapEventAnalytics(option.label, filter.label, id, data?.analytics?.screenName)
        )
        source.filteringHandler.update(
            FilteringState.FilterUpdate(id, FilteringState.FilterUpdate.UpdateAction.ToggleCheckBoxOptionAction(option))
        )
        // Rebuilds the bar and panel so the checked counts and checkboxes show the toggled option.
        showFilters()
    }

    /**
     * Opens the item route with the tapped item's id; a list without one opens nothing.
     */
    fun open(item: ListItems.ListItem) {
        val data = data ?: return
        val route = data.itemRoute ?: return
        // Example: with itemRouteParameter "id" and an item id of 42, the route opens with {"id":
        // "42"}.
        GlobalContextHolder.resolve<RouteNavigator>().openFeatureWithParams(route, this, mapOf(data.itemRouteParameter to item.id.toString()))
    }

    /**
     * The rows: image (when the mode shows images), title and subtitle; in grid mode a card; a tap
     * opens the item. A widget cell's row is a [WidgetCollectionCell] showing the cell's widgets.
     */
    class ItemsAdapter(private val onTap: (ListItems.ListItem) -> Unit, private val owner: Fragment) :
        ListAdapter<Any, RecyclerView.ViewHolder>(Diff()) {

        /** The list's items, without its widget cells. */
        val items: List<ListItems.ListItem> get() = currentList.filterIsInstance<ListItems.ListItem>()

        /**
         * Equality as a data class covers index and widgets, so a cell with changed widgets counts
         * as changed content.
         */
        data class Cell(val index: Int, val widgets: List<WidgetCollectionView.WidgetItem>)

        class CellRow(val cell: WidgetCollectionCell) : RecyclerView.ViewHolder(cell) {
            // The running cell binding, kept so a rebind can cancel it.
            var job: Job? = null
        }

        /**
         * View type 1 is a widget cell and 0 is an item; onCreateViewHolder branches on these
         * numbers.
         */
        override fun getItemViewType(position: Int) = if (getItem(position) is Cell) 1 else 0

        var displayImages = true

        /** In grid mode, the favourite button's tap: the cells are then [ListItemCard]s. */
        var onFavorite: ((ListItems.ListItem) -> Unit)? = null

        var scope: kotlinx.coroutines.CoroutineScope = kotlinx.coroutines.MainScope()

        class Row(val view: LinearLayout) : RecyclerView.ViewHolder(view)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = if (viewType == 1) CellRow(
            WidgetCollectionCell(parent.context).apply {
                layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            }
        ) else Row(
            LinearLayout(parent.context).apply {
                orientation = LinearLayout.HORIZONTAL
                // Padding is in pixels.
                setPadding(32, 16, 32, 16)
                layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            }
        )

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val item = getItem(position)
            if (holder is CellRow && item is Cell) {
                // A recycled cell row stops its previous binding before it starts binding the new
                // cell.
                holder.job?.cancel()
                holder.job = scope.launch {
                    // The screen name falls back to an empty string when the layout has no
                    // analytics.
                    holder.cell.bindCell(owner, (owner as ListLayout).data?.analytics?.screenName.orEmpty(), item.widgets, GlobalContextHolder.resolve(), null, false, false)
                }
                return
            }
            item as ListItems.ListItem
            val row = (holder as Row).view
            row.removeAllViews()
            // In card mode the whole row is a ListItemCard, and the early return skips the image
            // and text views below.
            onFavorite?.let { favorite ->
                row.addView(ComposeView(row.context).apply {
                    layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    setContent { GlobalContextHolder.resolve<IKViewBuilder>().Content { ListItemCard(Modifier.fillMaxWidth(), item, onTap, favorite) } }
                })
                return
            }
            if (displayImages && item.image != null) {
                row.addView(ImageView(row.context).apply {
                    // The image is 96 by 96 pixels.
                    layoutParams = LinearLayout.LayoutParams(96, 96)
                    setImageFrom(item.image, scope)
                })
            }
            row.addView(LinearLayout(row.context).apply {
                orientation = LinearLayout.VERTICAL
                setPadding(16, 0, 0, 0)
                addView(TextView(context).apply { text = item.title })
                item.subtitle?.let { subtitle -> addView(TextView(context).apply { text = subtitle }) }
            })
            // The tap goes through ValueAction carrying the item and onTap.
            row.setOnClickListener { ValueAction(item, onTap).invoke() }
        }

        class Diff : DiffUtil.ItemCallback<Any>() {
            /**
             * Items match by id and cells by index; an item and a cell never match.
             */
            override fun areItemsTheSame(oldItem: Any, newItem: Any) = when {
                oldItem is ListItems.ListItem && newItem is ListItems.ListItem -> oldItem.id == newItem.id
                oldItem is Cell && newItem is Cell -> oldItem.index == newItem.index
                else -> false
            }
            @android.annotation.SuppressLint("DiffUtilEquals")
            override fun areContentsTheSame(oldItem: Any, newItem: Any) = oldItem == newItem
        }
    }
}

/**
 * The list screen's colours, under "list".
 */
internal object ListColorScope : RootColorScope(null) {
    /**
     * Colour lookups for this screen use the scope name "list".
     */
    override fun scopeName(): String = "list"
}
