/*
 * Builds the schedule screen in code and connects it to ScheduleListViewModel. User input becomes
 * ScheduleAction values sent to viewModel.dataSource, and state comes back through the collectors
 * launched in onViewCreated and through showTimeline's own collectors. All views are lazy and
 * created once per fragment, so getViewBinding attaches them to root only on its first call. The
 * layout data must be set before the view model is first read. onViewCreated sends ScreenLoaded
 * with this fragment before the first load, so the reducer can later call open on it. The filter
 * whose options show is held in openFilter, which only showSelector changes.
 */
package com.allevan.event.schedule.ui

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import app.dialogs.RouteNavigator
import app.fragment.DataFragment
import app.ui.ViewModelFactory
import com.allevan.event.schedule.ScheduleLayoutData
import com.allevan.event.schedule.ui.datepicker.DatePickerView
import com.allevan.event.schedule.ui.timeline.TimelineAdapter
import com.allevan.event.schedule.ui.timeline.TimelineLayoutManager
import com.allevan.event.schedule.viewmodel.InitialLoadCoroutine
import app.schedule.coroutines.ScheduleViewToggleListener
import app.schedule.collectors.DatePickerCollector
import app.schedule.collectors.PreferenceQueryLambda
import app.schedule.collectors.EmptyStateCollector
import app.schedule.collectors.ScheduleListCollector
import app.schedule.collectors.SelectedScheduleCollector
import app.schedule.collectors.setupFilterBar
import app.filterselector.FilterOptionView
import app.filterselector.FilterOptionTapEventAnalytics
import com.allevan.lorroren.filtering.filteringbar.ui.FilteringBar
import com.allevan.lorroren.filtering.filteringbar.ui.FilteringBarStyle
import com.allevan.lorroren.textstyle.subsystem.TextStyleSet
import android.widget.FrameLayout
import kotlin.reflect.KProperty
import com.allevan.event.schedule.viewmodel.ScheduleAction
import com.allevan.event.schedule.viewmodel.ScheduleListItem
import com.allevan.event.schedule.viewmodel.ScheduleListState
import com.allevan.event.schedule.viewmodel.ScheduleListViewModel
import com.allevan.event.schedule.viewmodel.ScheduleState
import com.allevan.event.schedule.viewmodel.SelectedView
import com.allevan.lorroren.color.RootColorScope
import com.allevan.lorroren.empty.EmptyStateView
import com.allevan.lorroren.filtering.FilteringHandler
import com.allevan.lorroren.filtering.FilteringState
import context.GlobalContextHolder
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json
import layout.ScreenLayout
import localization.LocalizationService
import localization.localize
import metrics.PermissionsService
import schedule.DateSelectionListener
import schedule.DayPickerTrackingEvent
import unnamed.OptionalSemanticsAction
import java.time.ZonedDateTime

/**
 * The schedule screen: the date picker (a button per event day), the filter bar with the open
 * filter's options, the My Schedule toggle and the selected day's items; a tap on an item opens
 * the layout's item route with its id, its check box adds it to My Schedule or removes it.
 */
class ScheduleListFragment : DataFragment<ScheduleLayoutData>, ScreenLayout {

    /**
     * The layout data passed here is what the view model factory, onViewCreated, showFilters'
     * tracking and open all read.
     */
    constructor(data: ScheduleLayoutData) : super(data)

    /**
     * With no data, onViewCreated returns before wiring anything and open does nothing; the view
     * model can only be built once data is set, since its factory reads it with !!.
     */
    @Deprecated("Use the constructor taking the layout data")
    constructor() : super(null)

    /**
     * Resolved from GlobalContextHolder on first use, not at construction.
     */
    private val localization: LocalizationService by lazy { GlobalContextHolder.resolve() }

    /**
     * The factory gets the DEFAULT filtering mode mapped to the layout's own filtering info (null
     * when the layout has none), the layout data and a fresh ScheduleState; viewModels keeps one
     * instance for this fragment.
     */
    val viewModel: ScheduleListViewModel by viewModels {
        val data = data!!
        ViewModelFactory(
            FilteringHandler.Mode.DEFAULT,
            linkedMapOf(FilteringHandler.Mode.DEFAULT to data.filteringConfig.filteringInfo),
            data,
            ScheduleState(),
        )
    }

    /**
     * The screen's single vertical column; getViewBinding fills it in a fixed order, top to
     * bottom.
     */
    private val root by lazy { LinearLayout(requireContext()).apply { orientation = LinearLayout.VERTICAL } }
    private val title by lazy { TextView(requireContext()) }
    /**
     * Its taps reach the view model through the listener set in onViewCreated.
     */
    internal val datePicker by lazy { DatePickerView(requireContext()) }
    val filterBar by lazy { FilteringBar(requireContext()) }
    private val filterOptions by lazy { LinearLayout(requireContext()).apply { orientation = LinearLayout.VERTICAL } }
    val myScheduleToggle by lazy { CheckBox(requireContext()) }
    val recyclerView by lazy { RecyclerView(requireContext()) }
    /** The list's place on screen, hidden while the timeline shows. */
    val listContainer by lazy { FrameLayout(requireContext()) }
    /** The day's empty page, over the list. */
    val emptyStateView by lazy { EmptyStateView(requireContext()) }
    /**
     * Checked means the timeline shows instead of the list; showTimeline sets both its listener
     * and, from the view model state, its checked value.
     */
    val timelineToggle by lazy { CheckBox(requireContext()) }
    val timelineView by lazy { RecyclerView(requireContext()).apply { id = com.allevan.floridasupercon.R.id.scheduleTimeline } }

    /** The timeline; a tap on an item opens it (the first commit's PreferenceQueryLambda sends TappedScheduleItem). */
    val timelineAdapter by lazy {
        // The adapter reads the clock and formats hour labels through the view model's timezone
        // provider; each tapped timeline item is handed to PreferenceQueryLambda built on this
        // fragment.
        TimelineAdapter(this, viewModel.timezoneProvider) { item -> PreferenceQueryLambda(this, 0)(item) }
    }

    /** The views the collectors bind: the fragment holds them itself. */
    val binding: ScheduleListFragment get() = this

    /**
     * These functions return the same objects as the binding and viewModel properties.
     */
    fun binding() = binding

    fun viewModel() = viewModel

    /**
     * The check box callback picks the action from the row's current isInMySchedule: a row already
     * in My Schedule sends TappedRemoveFromMySchedule, any other sends TappedAddToMySchedule, each
     * with the item's id, name and start date; the reducer rebuilds the day's rows after writing
     * the change.
     */
    val adapter = ItemsAdapter(::open) { item ->
        val start = item.timeSlot.startDate
        viewModel.dataSource.send(
            if (item.isInMySchedule) ScheduleAction.User.TappedRemoveFromMySchedule(item.itemId, item.name, start)
            else ScheduleAction.User.TappedAddToMySchedule(item.itemId, item.name, start)
        )
    }

    /** The filter whose options show below the bar, if any. */
    private var openFilter: String? = null

    /**
     * Views are lazy singletons, and a view that already has a parent cannot be added again, so
     * the childCount check lets this run more than once without re-adding them.
     */
    override fun getViewBinding(): ViewBinding = ViewBinding {
        root.apply {
            if (childCount == 0) {
                addView(title)
                addView(datePicker)
                addView(filterBar)
                addView(filterOptions)
                addView(myScheduleToggle)
                addView(timelineToggle)
                // The list container and the timeline each take weight 1 at zero height, sharing
                // the space below the toggles; showTimeline keeps one of them GONE, so the one
                // shown gets all of it. The empty state is added after the list, so it draws on
                // top of it.
                addView(listContainer.apply { addView(recyclerView); addView(emptyStateView) }, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
                addView(timelineView, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
            }
        }
    }

    override fun getColorScheme(): RootColorScope = ScheduleColorScope

    /**
     * Data that arrives as a string is decoded with the Json instance from GlobalContextHolder;
     * input that doesn't match ScheduleLayoutData fails in decodeFromString.
     */
    override fun parseData(data: String): ScheduleLayoutData =
        GlobalContextHolder.resolve<Json>().decodeFromString(ScheduleLayoutData.serializer(), data)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without layout data nothing is wired: no listeners, collectors or load.
        val data = data ?: return
        title.text = data.title?.let { localization.localize(it) }
        myScheduleToggle.text = localization.localize("home.mySchedule.title")
        // The My Schedule toggle hands its checked value to OptionalSemanticsAction built on the
        // view model.
        myScheduleToggle.setOnCheckedChangeListener { _, checked ->
            OptionalSemanticsAction(viewModel, 1).invoke(checked)
        }
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        recyclerView.adapter = adapter
        // The bar gets this screen's colours and the "schedule" text styles, and runs in the view
        // lifecycle scope.
        filterBar.setup(FilteringBarStyle(ScheduleColorScope), TextStyleSet(listOf("schedule")).filteringBar, false, viewLifecycleOwner.lifecycleScope)
        viewLifecycleOwner.lifecycleScope.launch { setupFilterBar() }
        // openFilter is still null here, so this only clears the options area.
        showFilters()
        // ScreenLoaded stores this fragment as the state's layout, which the reducer's
        // TappedScheduleItem branch needs to open an item; it is sent before the initial load
        // starts.
        viewModel.dataSource.send(ScheduleAction.ScreenLoaded(this))
        viewLifecycleOwner.lifecycleScope.launch { InitialLoadCoroutine(viewModel).run() }
        // A tapped day is tracked with the layout's screen name, then sent as TappedDay; the
        // reducer shows that day only if it is one of the event's days, otherwise the first day.
        datePicker.setDateChangeListener(object : DateSelectionListener {
            override fun onDateSelected(date: ZonedDateTime) {
                GlobalContextHolder.resolve<PermissionsService>().track(DayPickerTrackingEvent(data.screenName, date))
                viewModel.dataSource.send(ScheduleAction.User.TappedDay(date))
            }
        })
        // Each collector runs in the view lifecycle scope, so it stops when the view is destroyed
        // and is launched again with the next view.
        viewLifecycleOwner.lifecycleScope.launch { DatePickerCollector(this@ScheduleListFragment).collect(this) }
        viewLifecycleOwner.lifecycleScope.launch { ScheduleListCollector(this@ScheduleListFragment).execute() }
        viewLifecycleOwner.lifecycleScope.launch { SelectedScheduleCollector(this@ScheduleListFragment).execute() }
        viewLifecycleOwner.lifecycleScope.launch { EmptyStateCollector(this@ScheduleListFragment).collect(this) }
        showTimeline()
    }

    /**
     * The timeline toggle switches the day between the list and the timeline (the state's
     * selected view); both toggles show the state's selection.
     */
    private fun showTimeline() {
        timelineToggle.text = localization.localize("schedule.timeline")
        val toggle = ScheduleViewToggleListener(viewModel)
        timelineToggle.setOnCheckedChangeListener { _, checked -> toggle(checked) }
        // The timeline layout manager takes the adapter, from which it reads each cell's rect, and
        // an empty callback.
        timelineView.layoutManager = TimelineLayoutManager(timelineAdapter) {}
        timelineView.adapter = timelineAdapter
        // The adapter needs this reference before its first submit: visibleMinutes reads the
        // view's width, and submit attaches ScrollToNowListener to it; while it is null the width
        // counts as zero and no listener is attached.
        timelineAdapter.recyclerView = timelineView
        viewLifecycleOwner.lifecycleScope.launch {
            // Setting isChecked fires a toggle's listener only when the value changes, so writing
            // back the state's own selection sends no further action once toggle and state agree.
            viewModel.dataSource.state.collect { state ->
                val timeline = state.selectedView == SelectedView.Timeline
                timelineToggle.isChecked = timeline
                myScheduleToggle.isChecked = state.isMyScheduleSelected
                // The list and the timeline are always set as a pair, so exactly one of them is
                // visible after the first state arrives.
                listContainer.visibility = if (timeline) View.GONE else View.VISIBLE
                timelineView.visibility = if (timeline) View.VISIBLE else View.GONE
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            // Nulls are skipped until a timeline has been built; an Empty state submits no items,
            // so the timeline then spans two hours from ten minutes before now.
            viewModel.timelineFlow.filterNotNull().collect { timelineAdapter.submit((it as? ScheduleListState.Content)?.items.orEmpty()) }
        }
    }

    override fun onResume() {
        super.onResume()
        // My Schedule may have changed on a detail page.
        viewModel.dataSource.send(ScheduleAction.LoadItems)
    }

    /**
     * The open filter's options (the bar is setupFilterBar's); checking one is tracked and reloads the items.
     */
    fun showFilters() {
        // With no filtering state, or an open id that isn't among its filters, the options area
        // ends up empty.
        val filters = viewModel.filteringHandler.state()?.filters.orEmpty()
        // Only a check-box filter lists options here; an open filter of any other kind shows none.
        val open = openFilter?.let { filters[it] } as? FilteringState.FilterAction.CheckBoxAction
        // The options are rebuilt from scratch each time, so their checked marks always come from
        // the handler's current state.
        filterOptions.removeAllViews()
        open?.options?.forEach { option ->
            filterOptions.addView(FilterOptionView(requireContext()).apply {
                setTitle(localization.localize(option.label))
                isChecked = option.checked
                // A tap tracks the option's label, its filter's label and id and the screen name,
                // then toggles the option through the filtering handler and rebuilds this list;
                // openFilter is non-null here because rows are only built while a filter is open,
                // and showSelector rebuilds whenever it changes.
                setOnClickListener {
                    GlobalContextHolder.resolve<PermissionsService>().track(
                        FilterOptionTapEventAnalytics(option.label, open.label, openFilter!!, data?.screenName)
                    )
                    viewModel.filteringHandler.update(
                        FilteringState.FilterUpdate(openFilter!!, FilteringState.FilterUpdate.UpdateAction.ToggleCheckBoxOptionAction(option))
                    )
                    showFilters()
                }
            })
        }
    }

    /**
     * Tapping the open filter again closes it, tapping another switches to it: with "day" open,
     * "day" closes it and "stage" opens "stage".
     */
    override fun showSelector(filterId: String) {
        openFilter = if (openFilter == filterId) null else filterId
        showFilters()
    }

    /**
     * Opens the item route with the tapped item's id; a layout without one opens nothing.
     */
    fun open(item: ScheduleListItem.ScheduleItem) = open(item.itemId)

    /** Opens the item route with [itemId] (a list row's or a timeline item's). */
    fun open(itemId: Long) {
        // Without layout data or an item route nothing opens; the id goes under itemRouteParameter
        // as a string, so with the default name item 42 opens with scheduleItemId = "42".
        val data = data ?: return
        val route = data.itemRoute ?: return
        GlobalContextHolder.resolve<RouteNavigator>().openFeatureWithParams(route, this, mapOf(data.itemRouteParameter to itemId.toString()))
    }

    /** Stops a running fling, which would otherwise carry the list past the item it is sent to. */
    fun prepareScrollToCurrent() = recyclerView.stopScroll()

    /**
     * Lists the view model delegate as this class's one delegated property.
     */
    companion object {
        /** The fragment's delegated properties. */
        @JvmField
        val delegatedProperties: Array<KProperty<Any>> = arrayOf(ScheduleListFragment::viewModel)
    }

    /**
     * The rows: hours, name and stage, and a My Schedule check box.
     */

    class ItemsAdapter(
        private val onTap: (ScheduleListItem.ScheduleItem) -> Unit,
        private val onMySchedule: (ScheduleListItem.ScheduleItem) -> Unit,
    ) : ListAdapter<ScheduleListItem, ItemsAdapter.Row>(Diff()) {

        /**
         * Each row is a horizontal LinearLayout whose children are rebuilt on every bind.
         */
        class Row(val view: LinearLayout) : RecyclerView.ViewHolder(view)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Row = Row(
            LinearLayout(parent.context).apply {
                /**
                 * Padding is in raw pixels, not dp.
                 */
                setPadding(32, 16, 32, 16)
                layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            }
        )

        override fun onBindViewHolder(holder: Row, position: Int) {
            // Every row must be a ScheduleItem; any other ScheduleListItem fails this cast.
            val item = getItem(position) as ScheduleListItem.ScheduleItem
            val row = holder.view
            // Holders are recycled, so the previous item's views are cleared before the new ones
            // are added.
            row.removeAllViews()
            row.addView(LinearLayout(row.context).apply {
                orientation = LinearLayout.VERTICAL
                addView(TextView(context).apply { text = item.timeLabel })
                addView(TextView(context).apply { text = item.name })
                // Items without a stage show only their hours and name.
                item.stageLabel?.let { stage -> addView(TextView(context).apply { text = stage }) }
            }, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
            // The check box shows the bound value; its click hands the item to onMySchedule, which
            // chooses add or remove from that same value.
            row.addView(CheckBox(row.context).apply {
                isChecked = item.isInMySchedule
                setOnClickListener { onMySchedule(item) }
            })
            // A tap anywhere else on the row opens the item through onTap.
            row.setOnClickListener { onTap(item) }
        }

        class Diff : DiffUtil.ItemCallback<ScheduleListItem>() {
            /**
             * Rows are the same entry when ScheduleItemMatcher says so, so a schedule item keeps
             * its row by id; a changed field such as isInMySchedule then only rebinds that row.
             */
            override fun areItemsTheSame(oldItem: ScheduleListItem, newItem: ScheduleListItem) = ScheduleItemMatcher(oldItem, 0)(newItem)
            override fun areContentsTheSame(oldItem: ScheduleListItem, newItem: ScheduleListItem) = oldItem == newItem
        }
    }
}

/**
 * The schedule screen's colours, under "schedule".
 */
internal object ScheduleColorScope : RootColorScope(null) {
    override fun scopeName(): String = "schedule"
}
