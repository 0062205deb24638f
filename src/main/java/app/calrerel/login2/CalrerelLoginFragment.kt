/*
 * Shows an onboarding page where the user types an email to get a magic link, and where a pending
 * token is verified. Clicks and token checks push a ViewState into the view model, and its
 * viewState flow drives render. Network calls go through the view model, using apiUrl and
 * magicLink from the layout data. A valid token calls the parent's onPageChanged with this page's
 * id. A failure shows an alert whose OK button sets an error state.
 */
package app.calrerel.login2

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import app.dialogs.RouteNavigator
import app.localization.getString
import app.dialogs.showAlertWithDefaults
import app.resolve.resolve
import app.calrerel.login.CalrerelLoginViewModel
import app.ticketing.calrerelStorage
import app.ui.ViewModelFactory
import com.allevan.ticketing.databinding.CalrerelLoginFragmentBinding
import com.allevan.ticketing.providers.calrerel.login.CalrerelLoginOnboardingLayoutData
import kotlinx.coroutines.launch
import serialization.SerializableFormat

class CalrerelLoginFragment() : FluxBaseFragment<CalrerelLoginFragmentBinding, CalrerelLoginOnboardingLayoutData>(CalrerelLoginFragmentBinding::inflate) {

    /**
     * Backed by the "PageId" tag that the data constructor stores next to the layout data.
     */
    private val pageId: String by tag(StringTag("PageId"))
    private val routeNavigator: RouteNavigator by resolve()

    // The factory is taken from the global dependency container
    private val viewModel: CalrerelLoginViewModel by viewModels { ViewModelFactory() }

    /**
     * The no-argument primary constructor stays for the framework. This one keeps the data and the
     * page id through setLayoutData instead of in fields.
     */
    constructor(data: CalrerelLoginOnboardingLayoutData) : this() {
        setLayoutData(data, StringTag("PageId") to data.onboardingPageLayoutData.pageId)
    }

    override fun parseData(data: String): CalrerelLoginOnboardingLayoutData =
        SerializableFormat.decodeLozLogErrors<CalrerelLoginOnboardingLayoutData>(data)

    /**
     * The send button asks for a magic link to the typed address; the screen follows the view
     * model's state. A magic link opened before this page showed left its token: it is verified.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.btnSend.setOnClickListener {
            setState(ViewState.LOADING_SENDING_EMAIL)
            resendMagicLink()
        }
        // Collection is bound to the view lifecycle, so render stops touching binding once the
        // view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch { viewModel.viewState.collect(::render) }
        val pending = viewModel.localStorage.calrerelStorage().token
        // The stored token is cleared before it is verified, so it is handled once even if the
        // view is created again.
        pending.get()?.let { token ->
            pending.set(null)
            verifyToken(token)
        }
    }

    private fun render(state: ViewState) {
        // Only EMAIL_RESENT shows the sent message; every other state shows the enter-email
        // prompt.
        val sent = state == ViewState.EMAIL_RESENT
        binding.tvMessage.text = requireContext().getString(if (sent) "ticketing.calrerel.login.email_sent" else "ticketing.calrerel.login.enter_email")
        binding.btnSend.text = requireContext().getString("ticketing.calrerel.login.send")
        // The button is off during either loading state, which blocks a second send. For example,
        // LOADING_SENDING_EMAIL disables it and EMAIL_RESENT enables it.
        binding.btnSend.isEnabled = state != ViewState.LOADING_SENDING_EMAIL && state != ViewState.LOADING_VALIDATING_TOKEN
    }

    private fun resendMagicLink() {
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
                // On failure the state stays LOADING_SENDING_EMAIL, so the button stays disabled
                // until the alert's OK sets ERROR_EMAIL_RESEND.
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

    internal fun verifyToken(token: String) {
        lifecycleScope.launch {
            setState(ViewState.LOADING_VALIDATING_TOKEN)

            val valid = viewModel.verifyToken(
                apiUrl = onboardingLayoutData.apiUrl,
                token = token,
            )

            if (valid) {
                // On success the state stays LOADING_VALIDATING_TOKEN. The page change is the only
                // follow-up, and it is skipped when findPageCallbacks returns null.
                val parent = findPageCallbacks(this@CalrerelLoginFragment)
                parent?.onPageChanged(pageId = pageId, animateScroll = true)
            } else {
                // As with sending, the button stays disabled until OK sets ERROR_EMAIL_SCREEN.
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

    private fun setState(vs: ViewState) {
        viewModel.setViewState(vs)
    }

    /**
     * render treats only EMAIL_RESENT and the two loading states differently. The other values
     * only change the stored state.
     */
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
