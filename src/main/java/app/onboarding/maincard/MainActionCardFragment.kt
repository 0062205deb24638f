/*
 * Shows one onboarding page as a card with a title, an HTML description, a background image, page
 * dots and Compose action buttons, and runs the action a button picks. The layout data comes from
 * the constructor or from JSON through parseData, and must be set before pageKey, the analytics
 * destination or the view are first used, since each of them reads data with !!. Pressing a button
 * goes through launchAction, which runs the action with the resolved executor while the shared
 * loading state marks the buttons busy. It then reports the result to the page callbacks under
 * pageKey.
 */
package app.onboarding.maincard

import app.tabs.items.pageTitle
import android.content.res.ColorStateList
import android.os.Bundle
import android.text.Html
import android.view.View
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.tabs.items.ItemKeys
import screens.Screen
import app.navigation2.ScreenDestination
import app.analytics.mainActionCardOnboardingPage
import app.di6.ColorResolver.resolveColor
import app.resolve.resolve
import context.GlobalContextHolder
import app.fragment.DataFragment
import app.fragment.launchRepeatingJob
import localization.localize
import app.logging.error
import app.navigation.NavigationControls
import app.navigation.NavigationControlsImpl
import app.onboarding.pagehandling.OnboardingPageActionExecutor
import app.pages.PageIdProvider
import app.press.IKViewBuilder
import com.allevan.lorroren.textstyle.subsystem.TextStyle
import android.text.method.LinkMovementMethod
import app.ui.loadImageIfChanged
import app.ui.setShadowColor
import app.ui.applyTextStyle
import app.ui.resolveTextStyle
import app.ui.viewBinding
import com.allevan.lorroren.color.RootColorScope
import com.allevan.lorroren.ui.views.DotsIndicatorView.Companion.populateDots
import com.allevan.lorroren.color.ColorScope
import com.allevan.lorroren.color.TopBarColorScope
import com.allevan.lorroren.databinding.OnboardingMainCardFragmentBinding
import com.allevan.lorroren.onboarding.maincard.MainActionCardDataActionButton
import com.allevan.lorroren.onboarding.maincard.MainActionCardLayoutData
import com.allevan.lorroren.onboarding.maincard.mapped
import com.allevan.lorroren.onboarding.pages.OnboardingPageAction
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json

class MainActionCardFragment : DataFragment<MainActionCardLayoutData>, PageIdProvider {

    constructor(data: MainActionCardLayoutData) : super(data)

    @Deprecated("Use the constructor that takes the layout data")
    constructor() : super(null)

    /**
     * Resolved on first use, so GlobalContextHolder must be able to supply an executor by the time
     * the first button action runs.
     */
    internal val actionExecutor: OnboardingPageActionExecutor by lazy { GlobalContextHolder.resolve() }

    private val configuration: IKViewBuilder by lazy { GlobalContextHolder.resolve() }

    /**
     * Compose state read by MainActionCardActions in onViewCreated, so every write here recomposes
     * the buttons into or out of their loading look.
     */
    internal val loading = mutableStateOf(false)

    private val analytics by lazy {
        buildAnalytics()
    }

    /**
     * Throws when the page data has no onboarding analytics, because buildAnalytics then returns
     * null.
     */
    override fun getPageSession(): ScreenDestination = analytics ?: throw missingPageIdError()

    /**
     * Read on first use and kept for the fragment's life. Every call to onPageChanged and the dot
     * position lookup use this id.
     */
    private val pageKey: String by lazy {
        data!!.onboardingPageLayoutData.pageId
    }

    override fun getColorScheme(): RootColorScope = MainCardColorScope

    val binding: OnboardingMainCardFragmentBinding by viewBinding(OnboardingMainCardFragmentBinding::inflate)

    override fun getViewBinding(): OnboardingMainCardFragmentBinding = binding

    /**
     * Generated once per fragment instance and stable after that, because the lazy caches the
     * first value.
     */
    val containerId: Int by lazy {
        View.generateViewId()
    }

    /**
     * Builds a new controls object on each call, tied to the current binding's back and close
     * buttons, so it must only be called while the view exists.
     */
    override fun getLoadingHelper(): NavigationControls = NavigationControlsImpl(
            this,
            binding.backButton,
            binding.closeButton,
            TopBarColorScope(MainCardColorScope).floatingButton
        )

    /**
     * Logs the failure and rethrows it, so bad JSON still fails the caller rather than producing
     * empty data.
     */
    override fun parseData(encodedData: String): MainActionCardLayoutData {
        val decoder = GlobalContextHolder.resolve<Json>()
        return try {
            decoder.decodeFromString(MainActionCardLayoutData.serializer(), encodedData)
        } catch (error: SerializationException) {
            GlobalContextHolder.get().logger.error("String decoding of ${MainActionCardLayoutData.Companion.javaClass} went wrong: ${error.message}")
            throw error
        }
    }

    /**
     * Returns null when the page has no analytics block. Otherwise the title property appends "
     * Onboarding" to the feature name, so a featureName of Wallet gives "Wallet Onboarding".
     */
    private fun buildAnalytics(): ScreenDestination? {
        val pageAnalytics = data!!.onboardingPageLayoutData.onboardingAnalytics
        if (pageAnalytics != null) {
            val screen = Screen.mainActionCardOnboardingPage(pageAnalytics.screenName)
            val properties = mapOf(ItemKeys.pageTitle to "${pageAnalytics.featureName} Onboarding")
            return ScreenDestination(screen, properties)
        }
        return null
    }

    /**
     * A null action counts as success and moves the page on at once. A Present action gets its own
     * path below, which can be stopped when the user comes back to the card. Every other action
     * runs to the end and reports its result only once the fragment is resumed.
     */
    fun launchAction(action: MainActionCardDataActionButton.Action?) {
        if (action == null) {
            findPageCallbacks()?.onPageChanged(pageKey, true)
            return
        }

        val mappedAction = action.mapped()
        if (mappedAction is OnboardingPageAction.Present) {
            // Shared by the three coroutines below. activeFlag becomes true once the waiting
            // coroutine has started, and resultFlag holds the executor's answer.
            val activeFlag = Ref.BooleanRef()
            val resultFlag = Ref.BooleanRef()
            val job = lifecycleScope.async {
                actionExecutor.executeAction(action.mapped(), this@MainActionCardFragment)
            }

            // On return to the card: drop a presentation still running, otherwise report its result.
            launchRepeatingJob(Lifecycle.State.RESUMED) {
                // Resumes that happen before the waiting coroutine has started are ignored, so the
                // repeating job keeps waiting for a later resume.
                if (activeFlag.element) {
                    if (job.isActive) {
                        job.cancel()
                        loading.value = false
                    } else {
                        val callbacks = findPageCallbacks()
                        callbacks?.onPageChanged(pageKey, resultFlag.element)
                    }
                    // Ends the repeating job after its first effective resume, so the result is
                    // reported or the job is cancelled at most once.
                    cancel()
                }
            }

            lifecycleScope.launch {
                loading.value = true
                activeFlag.element = true
                resultFlag.element = job.await()
                loading.value = false
            }

            return
        }

        lifecycleScope.launch {
            loading.value = true
            val result = actionExecutor.executeAction(mappedAction, this@MainActionCardFragment)
            loading.value = false
            // Holds the report back until the fragment is RESUMED. A result that arrives while
            // another screen covers the card is then only delivered when the user returns.
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                findPageCallbacks()?.onPageChanged(pageKey, result)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val layoutBinding = binding
        val mainCardColors = MainCardColorScope
        // Each colour is looked up under the card's colour scope, and the default palette colour
        // passed in the same call is the fallback.
        layoutBinding.onboardingMainCardContainer.backgroundTintList = ColorStateList.valueOf(mainCardColors.backgroundColor())
        val dotsColors = MainCardColorScope.dotsIndicator

        val shadowColor = resolveColor(GlobalContextHolder.get(), mainCardColors.path("shadow"), ColorScope.defaultColors().content.tertiary)
        layoutBinding.onboardingMainCardContainer.setShadowColor(shadowColor)

        layoutBinding.onboardingMainCardTitleView.text =
            configuration.localizationService.localize(data!!.title)
        layoutBinding.onboardingMainCardTitleView.setTextColor(resolveColor(GlobalContextHolder.get(), mainCardColors.path("title"), ColorScope.defaultColors().content.primary))
        layoutBinding.onboardingMainCardTitleView.applyTextStyle(resolveTextStyle(mainCardColors.path("title"), TextStyle.Preset.titleXL))


        // Parses the localized text as HTML so it can carry links and styling. The trim removes
        // leading and trailing whitespace, such as the trailing newlines that block tags can
        // leave.
        val description = Html.fromHtml(configuration.localizationService.localize(data!!.text), Html.FROM_HTML_MODE_LEGACY)
        layoutBinding.onboardingMainCardDescriptionView.text = description.trim()
        layoutBinding.onboardingMainCardDescriptionView.setTextColor(resolveColor(GlobalContextHolder.get(), mainCardColors.path("text"), ColorScope.defaultColors().content.secondary))
        layoutBinding.onboardingMainCardDescriptionView.applyTextStyle(resolveTextStyle(mainCardColors.path("text"), TextStyle.Preset.bodyL))
        // Without a LinkMovementMethod, links in the parsed HTML would show but not respond to
        // taps.
        layoutBinding.onboardingMainCardDescriptionView.movementMethod = LinkMovementMethod()

        layoutBinding.onboardingMainCardImageFullScreen.loadImageIfChanged(
            data!!.backgroundImage,
            lifecycleScope
        )

        // Page dots are only shown when the onboarding has more than one page.
        findPageCallbacks()?.getPageState()?.pages?.takeIf { it.pageIds.size > 1 }?.let {
            // Gives the dot count and this page's index, so the fourth page of five shows five
            // dots with index 3 selected.
            val pagePosition = it.positionOf(pageKey)
            layoutBinding.onboardingMainCardDotsIndicatorView.populateDots(
                numberOfDots = pagePosition.count,
                currentPosition = pagePosition.index,
                selectedColor = resolveColor(GlobalContextHolder.get(), dotsColors.path("selected"), ColorScope.defaultColors().content.secondary),
                unselectedColor = resolveColor(GlobalContextHolder.get(), dotsColors.path("normal"), ColorScope.defaultColors().content.tertiary),
            )
        }
        // The lambda reads loading.value, so the buttons recompose on each change to loading.
        // onAction sends every press back into launchAction.
        layoutBinding.onboardingMainCardPrimaryActionCompose.setContent {
            configuration.Content {
            MainActionCardActions(
                data = data!!,
                isLoading = loading.value,
                onAction = ::launchAction,
            )
            }
        }
    }
}

/**
 * The main action card's colours, under "onboardingMainCard", with the page dots under
 * "dotsIndicator" in it.
 */
internal object MainCardColorScope : RootColorScope(null) {
    /**
     * Name used for this scope in colour paths such as path("title") above.
     */
    override fun scopeName(): String = "onboardingMainCard"

    /**
     * The parent is MainCardColorScope, so paths such as path("selected") resolve under the card's
     * scope and not at the root.
     */
    val dotsIndicator: ColorScope = object : ColorScope(MainCardColorScope) {
        override fun scopeName(): String = "dotsIndicator"
    }
}
