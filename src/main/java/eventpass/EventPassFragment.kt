/*
 * Shows an event pass: a fragment that takes layout data, styles its views through the "eventPass"
 * colour scope, and fills the barcode, its text and the user's first name from the view model's
 * flow. onViewCreated starts collecting that flow for the view's STARTED state, then colours,
 * styles and localizes the static views and binds the navigation buttons. When the data's
 * screenshotProtectionEnabled flag is set, screen capture is blocked on view creation and allowed
 * again in onDestroyView, and a warning label plus an animated foreground over the code are shown.
 * EventPassColorScope supplies the three named parts whose paths feed every colour and text style
 * lookup.
 */
package eventpass

import android.graphics.drawable.AnimatedVectorDrawable
import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.viewbinding.ViewBinding
import app.di6.ColorResolver.resolveColor
import com.allevan.floridasupercon.R
import com.allevan.lorroren.color.ColorScope
import com.allevan.lorroren.color.TopBarColorScope
import com.allevan.lorroren.navigation.layout.RedirectionHash
import com.allevan.lorroren.textstyle.subsystem.TextStyle
import com.allevan.pelvalia.eventpass.initializer.EventPassLayoutData
import databinding.EventpassFragmentBinding
import app.resolve.resolve
import app.resolve.resolveOrNull
import context.GlobalContextHolder
import app.fragment.DataFragment
import app.navigation2.ScreenDestination
import screens.Screen
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json
import localization.LocalizationService
import localization.localize
import app.logging.error
import app.logging.info
import app.navigation.NavigationControls
import app.navigation.NavigationControlsImpl
import app.dialogs.RouteNavigator
import app.screenshot.protection.allowScreenCapture
import app.screenshot.protection.blockScreenCapture
import app.screenshot.protection.ScreenshotAlertConfig
import com.allevan.lorroren.color.RootColorScope
import analytics.track
import app.ui.ViewModelFactory
import app.ui.applyTextStyle
import app.ui.resolveTextStyle
import app.ui.setLocalizedText
import app.ui.setShadowColor
import app.ui.viewBinding
import app.eventpass.EventPassViewModel
import app.eventpass.EventPassViewModel.BarcodeViewData

internal class EventPassFragment : DataFragment<EventPassLayoutData> {

    val binding: EventpassFragmentBinding by viewBinding(EventpassFragmentBinding::inflate)

    private val localizer by lazy { GlobalContextHolder.resolve<LocalizationService>() }
    private val routeNavigator by lazy { GlobalContextHolder.resolve<RouteNavigator>() }

    private val viewModel: EventPassViewModel by viewModels {
        // ViewModelFactory is bound with the root bindings; without them a factory is made here.
        GlobalContextHolder.get().resolveOrNull<ViewModelFactory>() ?: ViewModelFactory()
    }

    constructor(data: EventPassLayoutData) : super(data)

    /**
     * This passes null as the data, so each requireNotNull(data) below throws
     * IllegalArgumentException if data is still null when it is reached.
     */
    @Deprecated("Use the constructor that takes the layout data")
    constructor() : super(null)

    override fun getViewBinding(): ViewBinding = binding

    override fun getColorScheme(): RootColorScope = EventPassColorScope
    override fun getLoadingHelper(): NavigationControls = navigationControls

    /**
     * The getter builds a new NavigationControlsImpl on every access, so getLoadingHelper and the
     * bindButtons call in onViewCreated each get their own instance; each one reads binding, so it
     * only works while the view exists.
     */
    val navigationControls: NavigationControls
        get() = NavigationControlsImpl(
            this@EventPassFragment,
            binding.navigateBackButton,
            binding.navigateCloseButton,
            TopBarColorScope(EventPassColorScope).floatingButton
        )

    val redirection: RedirectionHash
        get() = requireNotNull(data).redirectionHash

    /**
     * Decodes with the Json instance resolved from GlobalContextHolder; a SerializationException
     * is logged with the class and its message and then rethrown, so the caller still sees the
     * failure.
     */
    override fun parseData(encodedData: String): EventPassLayoutData {
        val json = GlobalContextHolder.resolve<Json>()
        val decoded = try {
            json.decodeFromString(EventPassLayoutData.serializer(), encodedData)
        } catch (e: SerializationException) {
            GlobalContextHolder.get().logger.error("String decoding of ${EventPassLayoutData::class.java} went wrong: ${e.message}")
            throw e
        }
        return decoded
    }

    /**
     * Undoes the blockScreenCapture call made in onViewCreated; both check the same flag, so the
     * two calls pair up.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        if (requireNotNull(data).screenshotProtectionEnabled) allowScreenCapture()
    }

    /**
     * Runs on every resume, so coming back to this screen records another screen view under the
     * data's analytics screen name.
     */
    override fun onResume() {
        super.onResume()

        GlobalContextHolder.get().track(
            ScreenDestination(Screen(requireNotNull(data).analytics.screenName, "pelvalia_event_pass"), emptyMap())
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // repeatOnLifecycle cancels collection when the view stops and restarts it on the next
        // STARTED. collectLatest cancels an unfinished bindPassState when a newer value arrives.
        // flowOn(Dispatchers.IO) moves only the upstream work, so the collect block and its view
        // writes stay on the lifecycleScope's main dispatcher.
        viewLifecycleOwner.lifecycleScope.launch { viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
            viewModel.barcodeViewData
                .flowOn(Dispatchers.IO)
                .collectLatest { barcodeViewData ->
                    bindPassState(barcodeViewData)
                }
        } }

        with (binding) {
            with (EventPassColorScope) {
                // These are the fallbacks each resolveColor call uses when the scope path has no
                // configured colour.
                val defaults = ColorScope.defaultColors()
                root.setBackgroundColor(backgroundColor())

                // For example, content.colorsFor("background") is the "background" path under the
                // "content" part of "eventPass"; if that resolves to nothing,
                // defaults.screen.background is used.
                coloredBackground.background.setTint(
                    resolveColor(GlobalContextHolder.get(), content.colorsFor("background"), defaults.screen.background)
                )

                title.setTextColor(
                    resolveColor(GlobalContextHolder.get(), content.colorsFor("title"), defaults.content.primary)
                )
                // Applies the configured text style to the view
                title.applyTextStyle(resolveTextStyle(content.path("title"), TextStyle.Preset.titleL))
                title.setLocalizedText("pelvalia.eventpass.title")

                description.setTextColor(
                    resolveColor(GlobalContextHolder.get(), content.colorsFor("description"), defaults.content.primary)
                )
                description.applyTextStyle(resolveTextStyle(content.path("description"), TextStyle.Preset.bodyL))
                description.setLocalizedText("pelvalia.eventpass.description")

                with(cardView) {
                    setShadowColor(
                        resolveColor(GlobalContextHolder.get(), card.colorsFor("shadow"), defaults.content.tertiary)
                    )
                    setStrokeColor(
                        resolveColor(GlobalContextHolder.get(), card.colorsFor("border"), defaults.content.tertiary)
                    )
                }

                // Without the flag the warning label keeps the visibility set by the layout.
                if (requireNotNull(data).screenshotProtectionEnabled) {
                    with(screenshotsWarningLabel) {
                        isVisible = true
                        setTextColor(
                            resolveColor(GlobalContextHolder.get(), warning.colorsFor("label"), defaults.accent.normal)
                        )
                        this.applyTextStyle(resolveTextStyle(warning.path("label"), TextStyle.Preset.bodyS))
                        setLocalizedText("lorroRen.screenshot_warning")
                    }
                }
            }
            // The QR view shows an image, so the label gives accessibility services text to read.
            qrCodeView.contentDescription = localizer.localize("pelvalia.eventpass.qr_code.label")

            navigationControls.bindButtons()

            if (requireNotNull(data).screenshotProtectionEnabled) {
                val warningConfig = ScreenshotAlertConfig(routeController = routeNavigator, localizationService = localizer)
                this@EventPassFragment.blockScreenCapture(config = warningConfig, shouldShowAlert = {  })

                // The collector above only runs once the view reaches STARTED, which comes after
                // onViewCreated, so this foreground is in place before the first bindPassState
                // call starts its animation.
                qrCodeContainer.foreground = requireContext().getDrawable(R.drawable.qr_animation)
            }
        }
    }

    /**
     * Writes one emitted value into the views. An empty first name hides its label (GONE), so no
     * blank row is left.
     */
    private suspend fun bindPassState(barcodeViewData: BarcodeViewData) {
        with(binding) {
            qrCodeView.showBarcode(barcodeViewData.barcodeValue)
            qrCodeTextValue.text = barcodeViewData.barcodeValue
            userFirstNameTextValue.text = barcodeViewData.userFirstName
            userFirstNameTextValue.isVisible = barcodeViewData.userFirstName.isNotEmpty()

            // Restarts the foreground animation on each new barcode, but only when the drawable
            // set in onViewCreated is an AnimatedVectorDrawable.
            if (requireNotNull(data).screenshotProtectionEnabled) {
                val foreground = qrCodeContainer.foreground
                if (foreground is AnimatedVectorDrawable) {
                    foreground.start()
                }
            }
        }
    }
}

/**
 * The event pass colours, under "eventPass": "content" (background, title, description), "card"
 * (shadow, border) and "warning" (label).
 */
internal object EventPassColorScope : RootColorScope(null) {
    /**
     * Root name that every part's path is built under.
     */
    override fun scopeName(): String = "eventPass"

    /**
     * A child scope named by name; colorsFor returns path(name), the same path that is passed to
     * resolveTextStyle for the title, description and warning label.
     */
    class Part(private val name: String, parent: ColorScope) : ColorScope(parent) {
        override fun scopeName(): String = name

        fun colorsFor(name: String): List<String> = path(name)
    }

    /**
     * Each part takes this object as its parent, so its lookups are nested under "eventPass".
     */
    val content = Part("content", this)
    val card = Part("card", this)
    val warning = Part("warning", this)
}
