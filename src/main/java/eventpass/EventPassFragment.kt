package eventpass

import android.graphics.drawable.AnimatedVectorDrawable
import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import colorkit.resolveColor
import com.allevan.floridasupercon.R
import com.allevan.lorroren.color.ColorGroup
import com.allevan.lorroren.color.ColorScope
import com.allevan.lorroren.color.TopBarColorScope
import com.allevan.lorroren.navigation.layout.RedirectionHash
import com.allevan.lorroren.textstyle.subsystem.TextStyleSubsystem
import com.allevan.pelvalia.eventpass.initializer.EventPassLayoutData
import databinding.EventpassFragmentBinding
import di.get
import di.serviceLocator
import app.navigation2.ScreenDestination
import extensions.setClickListener
import app.fragment.BaseFragment
import fragments.launchRepeatingJob
import io.sentry.android.core.a0_2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.flowOn
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json
import layout.LayoutData
import localization.LocalizationService
import localization.localize
import logging.error
import app.navigation.NavigationControls
import app.navigation.NavigationControlsImpl
import redirection.RedirectionProvider
import app.dialogs.RouteNavigator
import app.screenshot.protection.ScreenCaptureProtection
import app.screenshot.protection.ScreenshotAlertConfig
import screens.Screen
import com.allevan.lorroren.color.RootColorScope
import theme.RootTextStyleScope
import analytics.track
import app.ui.ViewModelFactory
import uikit.setLocalizedText
import uikit.setShadowColor
import uikit.viewBinding
import app.eventpass.EventPassViewModel
import app.eventpass.EventPassViewModel.BarcodeViewData

internal class EventPassFragment : BaseFragment<EventPassLayoutData>, RedirectionProvider {

    override val binding: EventpassFragmentBinding by viewBinding(EventpassFragmentBinding::inflate)

    private val localizer by lazy { get<LocalizationService>() }
    private val routeNavigator by lazy { get<RouteNavigator>() }

    private val viewModel: EventPassViewModel by viewModels {
        get<ViewModelFactory>()
    }

    constructor(data: EventPassLayoutData) : super(data)

    @Deprecated("Use the constructor that takes the layout data")
    constructor() : super(null)

    override val colorScheme: ColorScope
        get() = RootColorScope.defaultColors
    /**
     * A new controls object is built on every read, and it references binding, so it is valid only
     * while the view exists.
     */
    override val navigationControls: NavigationControls
        get() = NavigationControlsImpl(
            this@EventPassFragment,
            binding.navigateBackButton,
            binding.navigateCloseButton,
            TopBarColorScope(RootColorScope.defaultColors).floatingButton
        )

    override val redirection: RedirectionHash
        get() = data.redirectionHash

    override fun parseData(encodedData: String): LayoutData {
        val json = get<Json>()
        val decoded = try {
            json.decodeFromString(EventPassLayoutData.serializer(), encodedData)
        } catch (e: SerializationException) {
            serviceLocator().logger.error("String decoding of ${LayoutData.javaClass} went wrong: ${e.message}")
            // The error is logged and then rethrown, so malformed layout data still fails the
            // caller rather than producing a default pass.
            throw e
        }
        return decoded
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Runs only when onViewCreated blocked capture, so the two calls stay paired for each
        // view.
        if (data.screenshotProtectionEnabled) ScreenCaptureProtection.allowScreenCapture(this)
    }

    override fun onResume() {
        super.onResume()

        // Tracked on every resume, so returning to this screen records another view.
        serviceLocator().track(
            ScreenDestination(Screen(data.analytics.name, "pelvalia_event_pass"), emptyMap())
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Collection runs only while the view is at least STARTED. collectLatest cancels an
        // unfinished bind when newer barcode data arrives, and flowOn moves only the upstream work
        // to IO, so binding still touches views on the collector's dispatcher.
        viewLifecycleOwner.launchRepeatingJob(Lifecycle.State.STARTED) {
            viewModel.barcodeViewData
                .flowOn(Dispatchers.IO)
                .collectLatest { barcodeViewData ->
                    bindPassState(barcodeViewData)
                }
        }

        with (binding) {
            with (RootColorScope.defaultColors) {
                val textStyles = RootTextStyleScope.defaultStyles
                root.setBackgroundColor(backgroundColor())

                coloredBackground.background.setTint(
                    resolveColor(serviceLocator(), content.colorsFor("background"), ColorGroup.defaults().surface.primary)
                )

                title.setTextColor(
                    resolveColor(serviceLocator(), content.colorsFor("title"), ColorGroup.defaults().surface.secondary)
                )
                // Applies the configured text style to the view
                a0_2.c(title, textStyles.content.styleFor("title", TextStyleSubsystem.Preset.titleL))
                title.setLocalizedText("pelvalia.eventpass.title")

                description.setTextColor(
                    resolveColor(serviceLocator(), content.colorsFor("description"), ColorGroup.defaults().surface.secondary)
                )
                a0_2.c(description, textStyles.content.styleFor("description", TextStyleSubsystem.Preset.bodyL))
                description.setLocalizedText("pelvalia.eventpass.description")

                with(cardView) {
                    setShadowColor(
                        resolveColor(serviceLocator(), card.colorsFor("shadow"), ColorGroup.defaults().outline.secondary)
                    )
                    setStrokeColor(
                        resolveColor(serviceLocator(), card.colorsFor("border"), ColorGroup.defaults().outline.secondary)
                    )
                }

                // The warning label is shown only under protection; otherwise it keeps the
                // visibility set by the layout.
                if (data.screenshotProtectionEnabled) {
                    with(screenshotsWarningLabel) {
                        isVisible = true
                        setTextColor(
                            resolveColor(serviceLocator(), warning.colorsFor("label"), ColorGroup.defaults().alert.secondary)
                        )
                        a0_2.c(this, textStyles.warning.styleFor("label", TextStyleSubsystem.Preset.bodyS))
                        setLocalizedText("lorroRen.screenshot_warning")
                    }
                }
            }
            qrCodeView.contentDescription = localizer.localize("pelvalia.eventpass.qr_code.label")

            navigateCloseButton.setClickListener {
                navigationControls.bindButtons()
            }

            if (data.screenshotProtectionEnabled) {
                val warningConfig = ScreenshotAlertConfig(routeNavigator = routeNavigator, localizer = localizer)
                ScreenCaptureProtection.blockScreenCapture(fragment = this@EventPassFragment, config = warningConfig, onCallback = {  })

                // The animation overlay is installed only under screenshot protection.
                // bindPassState starts it on each new barcode, so a live animation over the code
                // accompanies a protected pass.
                qrCodeContainer.foreground = requireContext().getDrawable(R.drawable.qr_animation)
            }
        }
    }

    private suspend fun bindPassState(barcodeViewData: BarcodeViewData) {
        with(binding) {
            qrCodeView.showBarcode(barcodeViewData.barcodeValue)
            qrCodeTextValue.text = barcodeViewData.barcodeValue
            userFirstNameTextValue.text = barcodeViewData.userFirstName
            // An empty first name hides the field instead of showing a blank line.
            userFirstNameTextValue.isVisible = barcodeViewData.userFirstName.isNotEmpty()

            if (data.screenshotProtectionEnabled) {
                val foreground = qrCodeContainer.foreground
                // The type check skips the start call when the foreground is unset or is some
                // other drawable.
                if (foreground is AnimatedVectorDrawable) {
                    foreground.start()
                }
            }
        }
    }
}
