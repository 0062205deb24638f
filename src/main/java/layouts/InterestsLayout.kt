/*
 * Hosts a Compose view whose content is drawn inside the view model's repository Content. That
 * content collects uiState and passes it to headerSection with a toggle handler and finish. On
 * view creation, PickerReloadAction runs on this fragment, and reload sends LoadInitialState with
 * the layout data. finish sends InterestsClosed and then either reports the onboarding page as
 * completed or pops the back stack. The view model is resolved with the layout data, so data must
 * be set before it is first used.
 */
package layouts

import android.os.Bundle
import android.view.View
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import app.fragment.DataFragment
import app.interests.InterestsState
import app.labels.ItemFlowRowLabels
import app.navigation2.ScreenDestination
import app.pages.PageIdProvider
import app.resolve.resolve
import app.ui.viewBinding
import com.allevan.lorroren.color.RootColorScope
import com.allevan.lorroren.databinding.ComposeViewBinding
import com.allevan.lorroren.interests.InterestsLayoutData
import com.allevan.lorroren.interests.viewmodel.InterestsAction
import com.allevan.lorroren.interests.viewmodel.InterestsViewModel
import context.GlobalContextHolder
import interests.ui.headerSection
import interests.ui.ComposeViewInflater
import interests.ui.InterestToggleHandler
import interests.ui.InterestsPickerFactory
import interests.ui.PickerReloadAction
import kotlinx.serialization.json.Json

/**
 * The interests picker ("LorroRen.InterestsPicker", also an onboarding page): the configured
 * interests as toggles whose selection is stored at once; finishing closes the picker, or as an
 * onboarding page completes it.
 */
class InterestsLayout : DataFragment<InterestsLayoutData>, PageIdProvider {

    constructor(data: InterestsLayoutData) : super(data)

    @Deprecated("Use the constructor that takes the layout data")
    constructor() : super(null)

    /**
     * Inflated through ComposeViewInflater; its composeView receives the content in onViewCreated.
     */
    val binding: ComposeViewBinding by viewBinding(ComposeViewInflater)

    /**
     * Lazy, and resolved with data!!, so first access throws if the layout data is still null.
     */
    val viewModel: InterestsViewModel by lazy { GlobalContextHolder.resolve(Unit, data!!) }

    override fun getViewBinding(): ComposeViewBinding = binding

    override fun getColorScheme(): RootColorScope = InterestsColorScope

    override fun parseData(data: String): InterestsLayoutData =
        GlobalContextHolder.resolve<Json>().decodeFromString(InterestsLayoutData.serializer(), data)

    /**
     * The page session is built by InterestsPickerFactory from this fragment.
     */
    override fun getPageSession(): ScreenDestination = InterestsPickerFactory(this).invoke()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs before setContent, so the reload is requested before the first composition collects
        // uiState.
        PickerReloadAction(this).invoke()
        binding.composeView.setContent {
            viewModel.repository.Content {
                // A default InterestsState is shown until uiState emits.
                val state by viewModel.uiState.collectAsState(InterestsState())
                headerSection(
                    data = state,
                    onToggle = InterestToggleHandler(this),
                    onFinish = ::finish,
                    flowRowLabels = ItemFlowRowLabels(state.buttonTitle),
                )
            }
        }
    }

    /**
     * Loads the picker's state from its layout data.
     */
    fun reload() {
        viewModel.stateSource.send(InterestsAction.LoadInitialState(data!!))
    }

    /**
     * Closes the picker; as an onboarding page, the page is completed.
     */
    fun finish() {
        // The close action is sent before either navigation path, so the view model receives it in
        // both cases.
        viewModel.stateSource.send(InterestsAction.InterestsClosed)
        val page = data!!.onboardingPageLayoutData
        if (page != null) {
            // When findPageCallbacks returns null, nothing happens and the picker stays on screen;
            // true is passed with the page id.
            findPageCallbacks()?.onPageChanged(page.pageId, true)
        } else {
            parentFragmentManager.popBackStack()
        }
    }
}

/**
 * The interests picker's colours, under "interestsPicker".
 */
internal object InterestsColorScope : RootColorScope(null) {
    /**
     * Colour lookups for this screen use the scope name "interestsPicker".
     */
    override fun scopeName(): String = "interestsPicker"
}
