/*
 * Shows the logout screen for LogoutLayoutData inside a Compose view. The data arrives either
 * through the constructor or as a JSON string that parseData decodes. The view model is built by a
 * resolved ViewModelFactory, or by a default one. Once the view exists, it renders the view
 * model's UI state and sends a Start event with the data. The screen's callback then runs the
 * Begin event, account logout and data clearing in order.
 */
package app.screen.cards

import android.os.Bundle
import android.view.View
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.viewbinding.ViewBinding
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import app.fragment.DataFragment
import context.GlobalContextHolder
import app.logging.error
import app.logout.LogoutEvent
import app.logout.LogoutScreen
import app.logout.LogoutViewModel
import app.navigation.NavigationControls
import app.navigation.NavigationControlsImpl
import app.resolve.resolve
import app.resolve.resolveOrNull
import app.ui.ViewModelFactory
import app.ui.viewBinding
import com.allevan.lorroren.color.RootColorScope
import com.allevan.lorroren.color.TopBarColorScope
import com.allevan.lorroren.databinding.ComposeViewBinding
import com.allevan.pelvalia.logout.LogoutLayoutData
import kotlinx.coroutines.launch
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json

class LogoutFragment : DataFragment<LogoutLayoutData> {

    val binding: ComposeViewBinding by viewBinding(ComposeViewBinding::inflate)

    override fun getViewBinding(): ViewBinding = binding

    /**
     * Lazy, so the factory is resolved only on first access, in onViewCreated.
     */
    private val viewModel: LogoutViewModel by viewModels { viewModelFactory() }

    constructor(data: LogoutLayoutData) : super(data)

    @Deprecated("Use the constructor that takes the layout data")
    constructor() : super(null)

    override fun getLoadingHelper(): NavigationControls = NavigationControlsImpl(this,
        binding.backButton,
        binding.closeButton,
        TopBarColorScope(LogoutColorScope).floatingButton
    )

    override fun getColorScheme(): RootColorScope = LogoutColorScope

    /**
     * Decoding failures are logged with the companion's class and then rethrown, so callers still
     * see the SerializationException.
     */
    override fun parseData(encodedData: String): LogoutLayoutData {
        val companion = LogoutLayoutData.Companion
        // The cast requires GlobalContextHolder.get() to be a DefaultResolverContext; Json is
        // resolved on every call.
        val json = GlobalContextHolder.resolve<Json>()
        return try {
            json.decodeFromString(LogoutLayoutData.serializer(), encodedData)
        } catch (e: SerializationException) {
            GlobalContextHolder.get().logger.error(
                "String decoding of ${companion.javaClass} went wrong: ${e.message}"
            )
            throw e
        }
    }

    /**
     * Falls back to a plain ViewModelFactory when the global context resolves none.
     */
    private fun viewModelFactory(): ViewModelProvider.Factory =
        GlobalContextHolder.get().resolveOrNull<ViewModelFactory>() ?: ViewModelFactory()

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)

        binding.composeView.setContent {
            val coroutineScope = rememberCoroutineScope()
            val state by viewModel.uiState.stateFlow.collectAsState()
            LogoutScreen(state) {
                // Runs in the composition's scope, which is cancelled when this content leaves
                // composition. Each step starts only after the previous suspend call returns.
                coroutineScope.launch {
                    viewModel.eventHandler.handle(LogoutEvent.Begin)
                    viewModel.accountLogout.logout()
                    viewModel.dataCleaner.clear()
                }
            }
        }

        // Sent on each onViewCreated, so a recreated view sends Start again.
        viewModel.eventHandler.handle(LogoutEvent.Start(data))
    }

}

/**
 * The logout screen colours, under "logout".
 */
internal object LogoutColorScope : RootColorScope(null) {
    /**
     * This name scopes the colour lookups for the logout screen and its top bar buttons.
     */
    override fun scopeName(): String = "logout"
}
