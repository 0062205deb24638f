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
import app.color.resolveColor
import app.di.currentScope
import app.di.get
import app.di.inject
import app.fragment.DataFragment
import app.fragment.launchRepeatingJob
import app.layout.LayoutData
import localization.localize
import app.logging.error
import app.navigation.NavigationControls
import app.onboarding.pagehandling.OnboardingPageActionExecutor
import app.pages.PageIdProvider
import app.press.IKViewBuilder
import app.textstyle.TextStyle
import app.ui.LinkTouchMovementMethod
import app.ui.loadImageWithDefaults
import app.ui.setShadowColor
import app.ui.setTextStyle
import app.ui.viewBinding
import com.allevan.lorroren.color.Color
import com.allevan.lorroren.color.ColorGroup
import com.allevan.lorroren.color.ColorScope
import com.allevan.lorroren.color.TopBarColorScope
import com.allevan.lorroren.databinding.OnboardingMainCardFragmentBinding
import com.allevan.lorroren.onboarding.maincard.MainActionCardDataActionButton
import com.allevan.lorroren.onboarding.maincard.MainActionCardLayoutData
import com.allevan.lorroren.onboarding.maincard.mapped
import com.allevan.lorroren.onboarding.pages.OnboardingPageAction
import com.allevan.lorroren.textstyle.subsystem.TextStyleScope
import com.allevan.lorroren.textstyle.subsystem.TextStyles
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json

class MainActionCardFragment : DataFragment<MainActionCardLayoutData>, PageIdProvider {

    constructor(data: MainActionCardLayoutData) : super(data)

    /**
     * Leaves data null, so anything that reads data relies on it being supplied some other way,
     * such as through parseData.
     */
    @Deprecated("Use the constructor that takes the layout data")
    constructor() : super(null)

    private val actionExecutor: OnboardingPageActionExecutor by inject()

    private val configuration: IKViewBuilder by inject()

    private val loading = mutableStateOf(false)

    private val analytics by lazy {
        buildAnalytics()
    }

    override val pageSession: ScreenDestination?
        get() = analytics

    /**
     * The key is resolved once from data.id and used both for page changes and for the dot
     * position.
     */
    private val pageKey: String by lazy {
        data.id
    }

    override val colorScheme: ColorScope
        get() = Color.TopBar

    override val binding: OnboardingMainCardFragmentBinding by viewBinding(OnboardingMainCardFragmentBinding::inflate)

    /**
     * Generated on first access and then kept, so the id stays the same for the life of this
     * instance.
     */
    override val containerId: Int by lazy {
        View.generateViewId()
    }

    /**
     * A new NavigationControls is built on every access, bound to the current binding.
     */
    override val loadingHelper
        get() = NavigationControls(
            this,
            binding.onboardingToolbar,
            TopBarColorScope(Color.TopBar),
            TextStyleScope(TextStyle.TopBar)
        )

    /**
     * Decoding failures are logged and rethrown, so malformed data is never turned into a default
     * layout.
     */
    override fun parseData(encodedData: String): LayoutData {
        val decoder = get<Json>()
        return try {
            decoder.decodeFromString(MainActionCardLayoutData.serializer(), encodedData)
        } catch (error: SerializationException) {
            currentScope().logger.error("String decoding of ${LayoutData.Companion.javaClass} went wrong: ${error.message}")
            throw error
        }
    }

    /**
     * Returns null when the page has no analytics configuration. Example: a title of "Welcome"
     * gives the page title "Welcome Onboarding".
     */
    private fun buildAnalytics(): ScreenDestination? {
        val pageAnalytics = data.pageLayout.analytics
        if (pageAnalytics != null) {
            val screen = Screen.mainActionCardOnboardingPage(pageAnalytics.name)
            val properties = mapOf(ItemKeys.pageTitle to "${pageAnalytics.title} Onboarding")
            return ScreenDestination(screen, properties)
        }
        return null
    }

    fun launchAction(action: MainActionCardDataActionButton.Action?) {
        // A button without an action just advances the onboarding and reports success.
        if (action == null) {
            findPageCallbacks()?.onPageChanged(pageKey, true)
            return
        }

        val mappedAction = action.mapped()
        if (mappedAction is OnboardingPageAction.Present) {
            val activeFlag = Ref.BooleanRef()
            val resultFlag = Ref.BooleanRef()
            // The presentation starts right away. The coroutine below only waits for its result,
            // so the job can be checked as still active when the card resumes.
            val job = lifecycleScope.async {
                actionExecutor.executeAction(action.mapped(), this@MainActionCardFragment)
            }

            // On return to the card: drop a presentation still running, otherwise report its result.
            launchRepeatingJob(Lifecycle.State.RESUMED) {
                // activeFlag is false until the waiting coroutine has started. Until then a
                // resume, including one that happens immediately, does nothing.
                if (activeFlag.element) {
                    if (job.isActive) {
                        job.cancel()
                        loading.value = false
                    } else {
                        val callbacks = findPageCallbacks()
                        callbacks?.onPageChanged(pageKey, resultFlag.element)
                    }
                    // This cancels the scope running this block, so once the presentation has been
                    // handled, later resumes do not repeat the check.
                    cancel()
                }
            }

            lifecycleScope.launch {
                loading.value = true
                activeFlag.element = true
                // resultFlag is read only after the job has finished, so it holds the executor's
                // result when the else branch reports it.
                resultFlag.element = job.await()
            }

            return
        }

        // For any other action, loading is cleared as soon as the executor returns. The result is
        // reported only while the view is RESUMED, and repeatOnLifecycle reports it again on each
        // later return to RESUMED.
        lifecycleScope.launch {
            loading.value = true
            val result = actionExecutor.executeAction(mappedAction, this@MainActionCardFragment)
            loading.value = false
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                findPageCallbacks()?.onPageChanged(pageKey, result)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val layoutBinding = binding
        val mainCardColors = Color.TopBar.mainCard
        val mainCardTextStyles = TextStyle.TopBar.mainCard
        layoutBinding.onboardingMainCardContainer.backgroundTintList = ColorStateList.valueOf(mainCardColors.backgroundColor())
        val dotsColors = mainCardColors.dotsIndicator

        val shadowColor = resolveColor(currentScope(), mainCardColors.stringPath("shadow"), ColorGroup.defaultPalette().ui.shadow)
        layoutBinding.onboardingMainCardContainer.setShadowColor(shadowColor)

        layoutBinding.onboardingMainCardTitleView.text =
            configuration.translations.localize(data.title)
        layoutBinding.onboardingMainCardTitleView.setTextColor(resolveColor(currentScope(), mainCardColors.stringPath("title"), ColorGroup.defaultPalette().text.primary))
        layoutBinding.onboardingMainCardTitleView.setTextStyle(mainCardTextStyles.resolve("title", TextStyles.Style.titleXL))


        val description = Html.fromHtml(configuration.translations.localize(data.text), Html.FROM_HTML_MODE_LEGACY)
        // FROM_HTML_MODE_LEGACY puts blank lines around block elements, so trimming stops a
        // trailing paragraph break from padding the card.
        layoutBinding.onboardingMainCardDescriptionView.text = description.trim()
        layoutBinding.onboardingMainCardDescriptionView.setTextColor(resolveColor(currentScope(), mainCardColors.stringPath("text"), ColorGroup.defaultPalette().text.secondary))
        layoutBinding.onboardingMainCardDescriptionView.setTextStyle(mainCardTextStyles.resolve("text", TextStyles.Style.bodyL))
        layoutBinding.onboardingMainCardDescriptionView.movementMethod = LinkTouchMovementMethod()

        layoutBinding.onboardingMainCardImageFullScreen.loadImageWithDefaults(
            data.backgroundImage,
            lifecycleScope
        )

        // Page dots are only shown when the onboarding has more than one page.
        findPageCallbacks()?.pageState()?.pages?.takeIf { it.pageIds.size > 1 }?.let {
            val pagePosition = it.positionOf(pageKey)
            layoutBinding.onboardingMainCardDotsIndicatorView.populateDots(
                totalDots = pagePosition.count,
                selectedDot = pagePosition.index,
                activeColor = resolveColor(currentScope(), dotsColors.stringPath("selected"), ColorGroup.defaultPalette().text.secondary),
                inActiveColor = resolveColor(currentScope(), dotsColors.stringPath("normal"), ColorGroup.defaultPalette().ui.inactive),
            )
        }
        // Reading loading.value inside setContent makes the buttons recompose whenever
        // launchAction toggles it.
        layoutBinding.onboardingMainCardPrimaryActionCompose.setContent {
            MainActionCardActions(
                data = data,
                isLoading = loading.value,
                onAction = ::launchAction,
            )
        }
    }
}
