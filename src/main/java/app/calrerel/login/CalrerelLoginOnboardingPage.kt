/*
 * Turns an onboarding page's JSON parameters into login data and builds the login screen from
 * them. The onboarding loader calls parseParams first. Its result then goes to buildLayout, which
 * copies the API address, magic-link target, images and analytics into the fragment's layout data,
 * together with the page id.
 */
package app.calrerel.login

import context.GlobalContextHolder
import kotlinx.serialization.json.Json
import app.logging.errorWithDefaults
import app.onboarding.feature.BaseLayoutLoader
import app.params.ParamsHolder
import app.resolve.ResolverUtils
import scope.ScopeResolver
import app.calrerel.login2.CalrerelLoginFragment
import com.allevan.lorroren.onboarding.pages.OnboardingPageKey
import com.allevan.lorroren.onboarding.pages.ui.OnboardingPageLayoutData
import com.allevan.ticketing.providers.calrerel.login.CalrerelLoginOnboardingData
import com.allevan.ticketing.providers.calrerel.login.CalrerelLoginOnboardingLayoutData
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.JsonElement

class CalrerelLoginOnboardingPage : BaseLayoutLoader<CalrerelLoginOnboardingData>() {

    companion object {
        @JvmField
        val PAGE_KEY = OnboardingPageKey("Ticketing.Calrerel.Login", version = 1)
    }

    override fun parseParams(params: JsonElement): CalrerelLoginOnboardingData {
        val context = GlobalContextHolder.get() as ScopeResolver
        // The Json decoder comes from the resolver with no qualifier and a new ParamsHolder, so
        // the app-wide Json configuration is used.
        val decoder = ResolverUtils.unwrap(
            context.resolveProvider(Json::class, Unit, ParamsHolder())
        ) as Json
        try {
            return decoder.decodeFromJsonElement(CalrerelLoginOnboardingData.serializer(), params)
        } catch (e: SerializationException) {
            (GlobalContextHolder.get() as ScopeResolver).logger.errorWithDefaults(
                "JsonElement decoding of ${CalrerelLoginOnboardingData::class.java} went wrong: ${e.message}"
            )
            // The exception is rethrown after logging, so a malformed page still fails for the
            // caller. The log line only adds the class name and the message.
            throw e
        }
    }

    /**
     * Nothing is checked, so this page is always offered.
     */
    override fun isAvailable() = true

    override fun buildLayout(data: CalrerelLoginOnboardingData, pageId: String) = CalrerelLoginFragment(
        CalrerelLoginOnboardingLayoutData(
            apiUrl = data.apiUrl,
            magicLink = data.magicLink,
            images = data.images,
            onboardingPageLayoutData = OnboardingPageLayoutData(
                pageId = pageId,
                onboardingAnalytics = data.analytics
            )
        )
    )
}
