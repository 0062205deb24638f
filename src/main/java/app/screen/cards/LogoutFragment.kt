package app.screen.cards

import scope.ScopeResolver
import android.os.Bundle
import android.view.View
import androidx.compose.runtime.rememberCoroutineScope
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import app.fragment.DataFragment
import context.GlobalContextHolder
import app.layout.LayoutData
import app.logout.LogoutEvent
import app.logout.LogoutViewModel
import app.navigation.NavigationControls
import app.navigation.NavigationControlsImpl
import app.params.ParamsHolder
import app.resolve.requireInstance
import app.theme.AppColors
import app.ui.ViewModelFactory
import app.ui.viewBinding
import com.allevan.lorroren.color.ColorScheme
import com.allevan.lorroren.color.NavigationColors
import com.allevan.lorroren.databinding.ComposeViewBinding
import com.allevan.pelvalia.logout.LogoutLayoutData
import kotlinx.coroutines.launch
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json

class LogoutFragment : DataFragment<LogoutLayoutData> {

    override val binding: ComposeViewBinding by viewBinding(ComposeViewBinding::inflate)

    private val viewModel: LogoutViewModel by viewModels { viewModelFactory() }

    constructor(data: LogoutLayoutData) : super(data)

    @ev.d_2
    constructor() : super(null)

    /**
     * A getter, so each read builds new NavigationControlsImpl from the current binding, which
     * must exist by then.
     */
    override val loadingHelper: NavigationControls get() = NavigationControlsImpl(this,
        binding.backButton,
        binding.closeButton,
        NavigationColors(AppColors.logout).controls
    )

    override val colorScheme: ColorScheme
        get() {
            AppColors.base
            return AppColors.logout
        }

    override fun parseData(encodedData: String): LayoutData {
        val companion = LayoutData.Companion
        // The cast requires GlobalContextHolder.get() to be a DefaultResolverContext; Json is
        // resolved on every call.
        val json = requireInstance(
            (GlobalContextHolder.get() as ScopeResolver).resolveProvider(Json::class, Unit, ParamsHolder())
        ) as Json
        return try {
            json.decodeFromString(LogoutLayoutData.serializer(), encodedData)
        } catch (e: SerializationException) {
            (GlobalContextHolder.get() as ScopeResolver).logger.error(
                "String decoding of ${companion.javaClass} went wrong: ${e.message}"
            )
            // Rethrown after logging, so callers still get the SerializationException.
            throw e
        }
    }

    /**
     * The viewModels delegate calls this only on first access to viewModel.
     */
    private fun viewModelFactory() = requireInstance(
        (GlobalContextHolder.get() as ScopeResolver).resolveProvider(ViewModelFactory::class, Unit, ParamsHolder())
    ) as ViewModelProvider.Factory

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)

        binding.composeView.setContent {
            // Tied to the composition, so the launched work is cancelled when this content leaves
            // it.
            val coroutineScope = rememberCoroutineScope()
            CardCollectionScreenContent(this) {
                // Steps run in order in one coroutine: if logout throws, clear is never reached.
                coroutineScope.launch {
                    viewModel.eventHandler.handle(LogoutEvent.Begin)
                    viewModel.accountLogout.logout()
                    viewModel.dataCleaner.clear()
                }
            }
        }

        // Sent on every onViewCreated, so a recreated view sends Start again.
        viewModel.eventHandler.handle(LogoutEvent.Start(data))
    }

}
