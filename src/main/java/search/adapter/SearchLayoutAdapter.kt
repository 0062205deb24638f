/*
 * Shows the search screen as a fragment. The layout data comes either through the constructor or
 * from a JSON string in parseData, and it supplies the entries, images and analytics name.
 * onViewCreated connects the list adapter and the query field to the view model and records the
 * screen view. It then collects the ranked results for as long as the view lives. Typing writes
 * into the view model's query, SearchedEntriesFlow turns it into results, and those refill the
 * list and toggle the empty image.
 */
package search.adapter

import android.os.Bundle
import android.view.View
import androidx.core.widget.doAfterTextChanged
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.dialogs.RouteNavigator
import app.fragment.DataFragment
import app.navigation2.ScreenDestination
import app.search4.SearchViewModel
import app.search4.SearchedEntriesFlow
import app.ui.loadImageIfChanged
import app.ui.viewBinding
import com.allevan.lorroren.color.ColorKit
import com.allevan.lorroren.color.RootColorScope
import com.allevan.lorroren.databinding.SearchFragmentBinding
import com.allevan.lorroren.navigation.layout.RedirectionHash
import com.allevan.lorroren.search.SearchLayoutData
import com.allevan.lorroren.search.logic.SearchEntry
import context.GlobalContextHolder
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json
import localization.LocalizationService
import localization.localize
import metrics.PermissionsService
import redirection.RedirectionHashProvider
import screens.Screen

/**
 * The search screen ("LorroRen.Search"): a query field over the entries of the layout's search
 * providers, ranked by [SearchedEntriesFlow] (a blank query lists every entry by title); a tap
 * opens the entry's route link. With no result the empty-search image shows.
 */
internal class SearchLayoutAdapter : DataFragment<SearchLayoutData>, RedirectionHashProvider {

    constructor(data: SearchLayoutData) : super(data)

    /**
     * With this constructor data starts as null, and onViewCreated does nothing while it stays
     * null.
     */
    @Deprecated("Use the constructor taking the layout data")
    constructor() : super(null)

    private val binding: SearchFragmentBinding by viewBinding(SearchFragmentBinding::inflate)

    /**
     * Resolved on first read with the layout's entries. Data must be set by then, or the !!
     * throws.
     */
    val viewModel: SearchViewModel by lazy { GlobalContextHolder.resolve(Unit, data!!.entries) }

    override fun getViewBinding(): SearchFragmentBinding = binding

    override fun getColorScheme(): RootColorScope = ColorKit.search

    /**
     * Null whenever no layout data is set.
     */
    override val redirectionHash: RedirectionHash?
        get() = data?.redirectionHash

    override fun parseData(data: String): SearchLayoutData =
        GlobalContextHolder.resolve<Json>().decodeFromString(SearchLayoutData.serializer(), data)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without data there is nothing to bind, so the view stays as inflated.
        val data = data ?: return
        val adapter = SearchAdapter(data.displayImages, ::open, viewLifecycleOwner)
        binding.searchList.layoutManager = LinearLayoutManager(requireContext())
        binding.searchList.adapter = adapter
        binding.searchField.hint = GlobalContextHolder.resolve<LocalizationService>().localize("common.search")
        // The saved query is put back before the listener is attached, so restoring the text is
        // not written back to the view model as an edit.
        binding.searchField.setText(viewModel.query.value)
        // A cleared field gives null, which orEmpty turns into an empty query, the case that lists
        // every entry.
        binding.searchField.doAfterTextChanged { viewModel.query.value = it?.toString().orEmpty() }
        GlobalContextHolder.resolve<PermissionsService>().track(ScreenDestination(Screen(data.analytics.screenName, "search"), emptyMap()))
        // Collection is tied to the view's lifecycle, so it stops when the view is destroyed and
        // starts again with the next view.
        viewLifecycleOwner.lifecycleScope.launch {
            SearchedEntriesFlow(viewModel.query, viewModel).collect { results ->
                adapter.submitList(results)
                // The empty image is shown only when there are no results and hidden otherwise.
                binding.emptySearchImage.visibility = if (results.isEmpty()) View.VISIBLE else View.GONE
                if (results.isEmpty()) {
                    // The image is loaded only in the empty case, on the view's lifecycle scope.
                    binding.emptySearchImage.loadImageIfChanged(data.emptySearchImage, viewLifecycleOwner.lifecycleScope)
                }
            }
        }
    }

    /**
     * Opens the tapped entry's route link; its query ("locationDetail?locationId=x") fills the
     * route's parameters, as a deep link's does.
     */
    fun open(entry: SearchEntry.ViewData.TitleSubtitle) =
        GlobalContextHolder.resolve<RouteNavigator>().openFeatureByName(this, entry.routeLink)
}
