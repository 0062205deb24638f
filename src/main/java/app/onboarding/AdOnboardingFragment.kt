/*
 * Shows a full-screen onboarding ad image on a black background that closes itself after a set
 * time, or when its close button is tapped. onViewCreated loads the image, wires the debounced tap
 * handlers and sets timeLeft. onResume counts timeLeft down in a view-scoped coroutine, and
 * onPause subtracts the elapsed time, so paused time is not counted. When the countdown ends or
 * close is tapped, closeAdOnboarding reports the page id to the page callbacks. Taps on the ad and
 * on close are tracked as analytics events, and the page session is built from the same analytics
 * block of the layout data.
 */
package app.onboarding

import app.tabs.items.appClient
import app.tabs.items.events
import app.tabs.items.fiscalYear
import app.tabs.items.EventName
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import app.di6.ColorResolver.resolveColor
import app.defaults.ProviderDelegate
import context.GlobalContextHolder
import app.resolve.resolve
import app.tabs.items.AnalyticsEvent
import app.tabs.items.ItemKeys
import com.allevan.lorroren.navigation.route.Route
import kotlinx.serialization.json.Json
import app.fragment.DataFragment
import app.lorroren.storage.setDebouncedClickListener
import localization.LocalizationService
import localization.localize
import app.navigation2.ScreenDestination
import app.pages.PageIdProvider
import metrics.PermissionsService
import app.dialogs.RouteNavigator
import screens.Screen
import app.ui.loadImageIfChanged
import app.ui.viewBinding
import com.allevan.lorroren.color.ColorScope
import com.allevan.lorroren.color.RootColorScope
import com.allevan.lorroren.databinding.OnboardingAdFragmentBinding
import com.allevan.lorroren.onboarding.ads.AdOnboardingLayoutData
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class AdOnboardingFragment : DataFragment<AdOnboardingLayoutData>, PageIdProvider {

    /**
     * Every member below reads the layout data with !!, so it must be non-null by the time they
     * run.
     */
    constructor(data: AdOnboardingLayoutData?) : super(data)

    @Deprecated("Use the constructor that takes the layout data")
    constructor() : super(null)

    private val binding: OnboardingAdFragmentBinding by viewBinding(OnboardingAdFragmentBinding::inflate)

    /**
     * Built on first read, e.g. a null appName and eventName "welcome" give "App welcome
     * Onboarding".
     */
    val screenTag by lazy {
        "${data!!.analytics.appName ?: "App"} ${data!!.analytics.eventName} Onboarding"
    }
    val screenBackgroundColor by lazy {
        Color.BLACK
    }

    val analyticsConfigProvider by lazy {
        createAnalyticsConfig(this)
    }

    val description by lazy { GlobalContextHolder.resolve<LocalizationService>() }

    val routeNavigator by lazy { GlobalContextHolder.resolve<RouteNavigator>() }

    val configService by lazy { GlobalContextHolder.resolve<PermissionsService>() }

    /**
     * Wall-clock millis at which the running countdown began, which onPause measures from.
     */
    private var startTime = 0L

    // Remaining display time of the ad in milliseconds, carried over pauses.
    private var timeLeft = 0L
    /**
     * Replaced on each resume and cancelled on each pause.
     */
    private var countdownJob: Job? = null

    override fun parseData(encodedData: String): AdOnboardingLayoutData {
        // Decodes the JSON with the generated serializer and the Json instance resolved from
        // GlobalContextHolder.
        return GlobalContextHolder.resolve<Json>().decodeFromString(AdOnboardingLayoutData.serializer(), encodedData)
    }

    override fun getViewBinding(): OnboardingAdFragmentBinding {
        return binding
    }

    override fun getBackgroundColor(): Int {
        return screenBackgroundColor
    }

    override fun getColorScheme(): RootColorScope {
        return AdOnboardingColorScope
    }

    fun closeAdOnboarding() {
        // Passes the page id with true; nothing happens if findPageCallbacks returns null.
        findPageCallbacks()?.onPageChanged(data!!.pageLayout.pageId, true)
    }

    override fun onPause() {
        super.onPause()
        // Charges only the time since the last resume, e.g. 5000 ms left and a pause 2000 ms after
        // resuming leaves 3000 ms.
        timeLeft -= (System.currentTimeMillis() - startTime)
        // Cancelling drops the pending close, so the ad does not close while paused.
        countdownJob?.cancel()
    }

    override fun onResume() {
        super.onResume()
        // Captured at resume; the first resume comes after onViewCreated, which has already set
        // timeLeft.
        val delay = timeLeft
        countdownJob = viewLifecycleOwner.lifecycleScope.launch {
            // Recorded as the wait begins, giving onPause its reference point.
            startTime = System.currentTimeMillis()
            delay(delay)
            closeAdOnboarding()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // A recreated fragment continues from the remaining time instead of the full duration.
        outState.putLong("key.adTimeLeft", timeLeft)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val b = binding
        b.ivAdOnboarding.loadImageIfChanged(data!!.url, viewLifecycleOwner.lifecycleScope)
        b.ivAdOnboarding.contentDescription = description.localize(data!!.contentDescription)
        // Debounced to 1000 ms so a burst of taps tracks and navigates once; a route opens only
        // when onTap is set.
        b.ivAdOnboarding.setDebouncedClickListener(1000) {
            configService.track(AdTapAnalyticsListener())
            data!!.onTap?.let { routeNavigator.openRoute(Route.External(it), this@AdOnboardingFragment) }
        }

        val closeButtonColors = AdOnboardingColorScope.closeButton
        b.fabCloseAdOnboarding.apply {
            // Tint and icon colours come from the close button scope's background and icon paths,
            // falling back to the default accent and inverse content colours.
            backgroundTintList = ColorStateList.valueOf(
                resolveColor(
                    GlobalContextHolder.get(),
                    closeButtonColors.path("background"),
                    ColorScope.defaultColors().accent.normal
                )
            )
            setColorFilter(
                resolveColor(
                    GlobalContextHolder.get(),
                    closeButtonColors.path("icon"),
                    ColorScope.defaultColors().content.inverse
                )
            )
            setDebouncedClickListener(1000) {
                configService.track(CloseTapAnalyticsListener())
                closeAdOnboarding()
            }
        }

        // A saved value takes precedence over the configured duration, which is in seconds, e.g. a
        // time of 5 gives 5000 ms.
        timeLeft = savedInstanceState?.getLong("key.adTimeLeft")
            ?: (data!!.time * 1000L)
    }

    override fun getPageSession(): ScreenDestination {
        return analyticsConfigProvider
    }

    inner class AdTapAnalyticsListener : AnalyticsEvent {
        override fun track(provider: ProviderDelegate) {
            // Sent under onboarding/ad/ad_tap with the shared tap parameters.
            provider.configure(
                EventName("onboarding/ad/ad_tap"),
                buildAdTapParams()
            )

        }
    }

    inner class CloseTapAnalyticsListener : AnalyticsEvent {
        override fun track(provider: ProviderDelegate) {
            // Uses the same parameters as the ad tap, under its own event name.
            provider.configure(
                EventName("onboarding/ad/close_tap"),
                buildAdTapParams()
            )
        }
    }

    companion object {

        fun createAnalyticsConfig(fragment: AdOnboardingFragment): ScreenDestination {
            val appClient: String = fragment.data!!.analytics.appName ?: "App"
            // The screen pairs eventName with ad_onboarding_page, and appClient gets appName, or
            // App if it is null, followed by " Onboarding".
            return ScreenDestination(
                Screen(fragment.data!!.analytics.eventName, "ad_onboarding_page"),
                mapOf(
                    ItemKeys.fiscalYear to fragment.data!!.analytics.analyticsType,
                    ItemKeys.appClient to "$appClient Onboarding"
                )
            )
        }

        fun AdOnboardingFragment.buildAdTapParams(): Map<ItemKeys, String> {
            // Shared by both tap events: eventName under events and analyticsType under
            // fiscalYear.
            return mapOf(
                ItemKeys.events to data!!.analytics.eventName,
                ItemKeys.fiscalYear to data!!.analytics.analyticsType,
            )
        }
    }

}

/**
 * The ad onboarding page's colours, under "adOnboarding", with its close button's under
 * "closeButton".
 */
internal object AdOnboardingColorScope : RootColorScope(null) {
    override fun scopeName(): String = "adOnboarding"

    val closeButton: ColorScope = object : ColorScope(AdOnboardingColorScope) {
        override fun scopeName(): String = "closeButton"
    }
}
