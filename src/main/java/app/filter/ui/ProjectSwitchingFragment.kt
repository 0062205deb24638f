/*
 * Builds the switcher's list from the layout data's projects, each keyed by its content project
 * and labelled by its name, with the current content descriptor's name as the starting selection.
 * The FilterAdapter's SingleSectionState holds the selection, and the Continue button reads it
 * only when tapped. The switch runs in the view model's scope on its IO dispatcher. The view
 * model's items are collected for the view's lifetime and passed to
 * ProjectSwitchingErrorContinuation, and toggleReset clears that state and re-enables the button.
 */
package app.filter.ui

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import app.activity.ActivityHost
import app.dialogs.RouteNavigator
import app.fragment.DataFragment
import app.norritia.ProjectSwitchingViewModel
import app.norritia.switchProject
import app.resolve.Resolver
import app.resolve.resolve
import app.ui.ViewModelFactory
import app.ui.viewBinding
import com.allevan.lorroren.color.RootColorScope
import com.allevan.lorroren.multiproject.NorriTiaData
import content.manager.ContentDescriptor
import context.GlobalContextHolder
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import localization.LocalizationHelper
import localization.LocalizationService

/**
 * The project switcher (NorriTia.Projects): the projects of its [NorriTiaData], the current one
 * selected. Continue switches the app to the selected project; a failure is shown in an alert
 * (ProjectSwitchingErrorContinuation), whose OK makes the button usable again.
 */
class ProjectSwitchingFragment : DataFragment<NorriTiaData> {

    constructor(data: NorriTiaData) : super(data)

    /**
     * The data is null here, so onViewCreated then lists no projects.
     */
    @Deprecated("Use the constructor that takes the layout data")
    constructor() : super(null)

    val binding by viewBinding(NorriTiaBindingInflater)

    /**
     * Both lookups go through the global context only on the first read of value, not when the
     * fragment is built.
     */
    val navigator = lazy { DialogManagerInjector(GlobalContextHolder.get() as Resolver, Unit, arrayOf())() as RouteNavigator }

    val localization = lazy { LocalizationInjector(GlobalContextHolder.get() as Resolver, Unit, arrayOf())() as LocalizationService }

    private val viewModel: ProjectSwitchingViewModel by viewModels { ViewModelFactory() }

    override fun getViewBinding() = binding

    override fun getColorScheme(): RootColorScope? = null

    override fun parseData(data: String): NorriTiaData =
        GlobalContextHolder.resolve<Json>().decodeFromString(NorriTiaData.serializer(), data)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Null data gives an empty list: the list shows no rows and Continue finds no project.
        val projects = data?.projects.orEmpty()
        // If this name matches no project's key, no row starts checked and Continue does nothing
        // until a row is chosen.
        val current = GlobalContextHolder.get().resolve<ContentDescriptor>().name
        val adapter = FilterAdapter(
            FilterAdapter.SingleSectionState(projects.map { FilterAdapter.SelectableFilterItem(it.content.project, it.name) }, current),
            GlobalContextHolder.get().resolve<ActivityHost>(),
            "projects"
        )
        binding.rvMultiNorriTia.adapter = adapter
        binding.bMultiNorriTiaContinue.text = LocalizationHelper.localize(localization.value, "common.confirm")
        binding.bMultiNorriTiaContinue.setOnClickListener {
            // The key is read at tap time, so it reflects rows tapped since binding; without a
            // match the button stays enabled.
            val project = projects.firstOrNull { it.content.project == adapter.sectionState.activeKey() } ?: return@setOnClickListener
            // Disabled before the switch starts so a second tap cannot launch another switch, and
            // only toggleReset enables it again.
            binding.bMultiNorriTiaContinue.isEnabled = false
            // Launched in the view model's scope rather than the view's, so the switch is not
            // cancelled when the view is destroyed.
            viewModel.viewModelScope.launch { withContext(viewModel.ioDispatcher) { switchProject(viewModel, project) } }
        }
        // The collection stops with the view's lifecycle scope.
        viewLifecycleOwner.lifecycleScope.launch { viewModel.items.collect { ProjectSwitchingErrorContinuation(it) } }
    }

    /** After a failed switch: the failure is cleared and the button can be tapped again. */
    fun toggleReset() {
        // The stored failure is cleared before the button is enabled again.
        viewModel.mutableItems.value = null
        binding.bMultiNorriTiaContinue.isEnabled = true
    }
}
