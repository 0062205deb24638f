package app.calrerel.login2

import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import app.dialogs.RouteNavigator
import app.localization.getString
import app.resolve.get
import app.resolve.resolve
import app.calrerel.login.CalrerelLoginViewModel
import app.ui.ViewModelFactory
import com.allevan.ticketing.databinding.CalrerelLoginFragmentBinding
import com.allevan.ticketing.providers.calrerel.login.CalrerelLoginOnboardingLayoutData
import kotlinx.coroutines.launch

internal class CalrerelLoginFragment : FluxBaseFragment<CalrerelLoginFragmentBinding, CalrerelLoginOnboardingLayoutData>(CalrerelLoginFragmentBinding::inflate) {

    private val pageId: String by tag(StringTag("PageId"))
    private val routeNavigator: RouteNavigator by resolve()

    // The factory is taken from the global dependency container
    private val viewModel: CalrerelLoginViewModel by viewModels { get<ViewModelFactory>() }

    private fun resendMagicLink() {
        // Launched in the fragment's lifecycle scope, so the request is cancelled if the fragment
        // is destroyed mid-call.
        lifecycleScope.launch {
            val email = binding.tieEmail.text.toString().trim().lowercase()

            val sent = viewModel.sendMagicLink(
                apiUrl = onboardingLayoutData.apiUrl,
                email = email,
                magicLink = onboardingLayoutData.magicLink,
            )

            if (sent) {
                setState(ViewState.EMAIL_RESENT)
            } else {
                // On failure the state changes only once the alert button is tapped, not when the
                // alert appears.
                routeNavigator
                    .showAlertWithDefaults(
                        title = requireContext().getString("common.an_error_occured"),
                        message = requireContext().getString("ticketing.calrerel.login.sending_email.error.message"),
                        buttonTitle = requireContext().getString("common.ok"),
                        onButtonClicked = { setState(ViewState.ERROR_EMAIL_RESEND) },
                    )
            }
        }
    }

    private fun verifyToken(token: String) {
        lifecycleScope.launch {
            // Set before the call so the loading state shows while the token is checked.
            setState(ViewState.LOADING_VALIDATING_TOKEN)

            val valid = viewModel.verifyToken(
                apiUrl = onboardingLayoutData.apiUrl,
                token = token,
            )

            if (valid) {
                // With no page-callbacks parent, nothing advances and the state stays
                // LOADING_VALIDATING_TOKEN.
                val parent = findPageCallbacks(this@CalrerelLoginFragment)
                parent?.onPageChanged(pageId = pageId, direction = true)
            } else {
                routeNavigator
                    .showAlertWithDefaults(
                        title = requireContext().getString("common.an_error_occured"),
                        message = requireContext().getString("ticketing.calrerel.login.validating_account.error.message"),
                        buttonTitle = requireContext().getString("common.ok"),
                        onButtonClicked = { setState(ViewState.ERROR_EMAIL_SCREEN) },
                    )
            }
        }
    }

    /**
     * State is kept in the view model, which outlives configuration changes of the fragment.
     */
    private fun setState(vs: ViewState) {
        viewModel.setViewState(vs)
    }

    internal enum class ViewState {
        LOADING,
        EMAIL_VALIDATION,
        EMAIL_ENTERED,
        EMAIL_RESENT,
        LOADING_VALIDATING_TOKEN,
        LOADING_ONBOARDING_LAYOUT,
        ERROR_ONBOARDING_LAYOUT,
        ERROR_EMAIL_SCREEN,
        ERROR_EMAIL_RESEND,
        ERROR_DEEPLINK,
        VALIDATION_SUCCESSFUL,
        LOADING_SENDING_EMAIL,
    }
}
