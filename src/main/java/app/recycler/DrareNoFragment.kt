/*
 * Shows a ticket list built on the layout data's provider. It fills a RecyclerView through
 * DrareNoListAdapter and keeps one localized message line. onViewCreated wires the list and the
 * logout button, then collects the view model's state and asks it to fetch tickets. The message
 * reads the loading text until a Success or Error state replaces it.
 */
package app.recycler

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.databinding.DrareNoFragmentBinding
import app.dialogs.RouteNavigator
import app.fragment.DataFragment
import app.ui.ViewModelFactory
import app.ui.viewBinding
import com.allevan.lorroren.color.RootColorScope
import com.allevan.ticketing.drareno.DrareNoLayoutData
import context.GlobalContextHolder
import drareno.DrareNoState
import drareno.DrareNoViewModel
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json
import links.LinksRepositoryKey
import localization.LocalizationService
import localization.localize

/**
 * The ticket list ("Ticketing.DrareNo"): the tickets of the member logged in at the layout data's
 * provider, each with its QR code, or a message while they load, when there are none or when they
 * can't be had. Logging out opens the layout data's feature link.
 */
class DrareNoFragment : DataFragment<DrareNoLayoutData> {

    constructor(data: DrareNoLayoutData) : super(data)

    /**
     * With this constructor data stays null, and layoutData() throws while it is null.
     */
    @Deprecated("Use the constructor that takes the layout data")
    constructor() : super(null)

    private val binding: DrareNoFragmentBinding by viewBinding(DrareNoFragmentBinding::inflate)

    /**
     * The factory reads layoutData().provider when the view model is first created, so data must
     * be set by then.
     */
    val viewModel: DrareNoViewModel by viewModels { ViewModelFactory(layoutData().provider) }

    val links by lazy { GlobalContextHolder.resolve<LinksRepositoryKey>() }

    val routeNavigator by lazy { GlobalContextHolder.resolve<RouteNavigator>() }

    private val localization by lazy { GlobalContextHolder.resolve<LocalizationService>() }

    /**
     * Assigned in onViewCreated; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var listAdapter: DrareNoListAdapter
        private set

    fun layoutData(): DrareNoLayoutData = data!!

    fun binding(): DrareNoFragmentBinding = binding

    override fun getViewBinding(): DrareNoFragmentBinding = binding

    override fun getColorScheme(): RootColorScope? = null

    /**
     * Decodes the layout data from a JSON string with the registered Json instance.
     */
    override fun parseData(data: String): DrareNoLayoutData =
        GlobalContextHolder.resolve<Json>().decodeFromString(DrareNoLayoutData.serializer(), data)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A new adapter is made for each view and gets the view lifecycle's scope.
        listAdapter = DrareNoListAdapter(viewLifecycleOwner.lifecycleScope)
        binding.ticketsList.layoutManager = LinearLayoutManager(requireContext())
        binding.ticketsList.adapter = listAdapter
        binding.messageView.text = localization.localize("ticketing.drareno.loading")
        binding.logoutButton.text = localization.localize("ticketing.drareno.logout")
        // logout runs in the view lifecycle scope, so it is cancelled if the view is destroyed
        // partway through.
        binding.logoutButton.setOnClickListener { viewLifecycleOwner.lifecycleScope.launch { logout() } }
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.state.collect { state ->
                when (state) {
                    is DrareNoState.Success -> {
                        // A null ticket list counts as empty: the message then shows the empty
                        // text, and otherwise it is cleared.
                        val tickets = state.tickets.orEmpty()
                        listAdapter.updateTickets(tickets)
                        binding.messageView.text = if (tickets.isEmpty()) localization.localize("ticketing.drareno.empty") else ""
                    }
                    is DrareNoState.Error -> binding.messageView.text = localization.localize("ticketing.drareno.error")
                }
            }
        }
        // This runs on every view creation, so the tickets are fetched again, for example when the
        // screen comes back from the back stack.
        viewModel.fetchTickets()
    }

    companion object {
        /**
         * Same as calling the constructor that takes the layout data.
         */
        fun newInstance(data: DrareNoLayoutData) = DrareNoFragment(data)
    }
}
