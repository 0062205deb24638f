/*
 * Turns an onboarding page's JSON params into a main action card fragment. parseParams resolves a
 * Json decoder from the global scope and decodes the element into MainActionCardData. buildLayout
 * then copies that data, plus the page id, into the layout data the fragment is built from. The
 * page reports itself as always available, and the companion holds its page key.
 */
package app.onboarding2

import scope.ScopeResolver
import context.GlobalContextHolder
import kotlinx.serialization.json.Json
import app.logging.errorWithDefaults
import app.onboarding.feature.BaseLayoutLoader
import app.onboarding.maincard.MainActionCardFragment
import app.pages.PageIdProvider
import app.params.ParamsHolder
import app.resolve.ResolverUtils
import kotlinx.serialization.SerializationException
import com.allevan.lorroren.onboarding.maincard.MainActionCardData
import com.allevan.lorroren.onboarding.maincard.MainActionCardLayoutData
import com.allevan.lorroren.onboarding.pages.OnboardingPageKey
import com.allevan.lorroren.onboarding.pages.ui.OnboardingPageLayoutData
import java.util.Arrays
import kotlinx.serialization.json.JsonElement

class MainActionCardPage : BaseLayoutLoader<MainActionCardData>() {

    override fun parseParams(params: JsonElement): MainActionCardData {
        val paramsCompanion = MainActionCardData.Companion
        val scope = GlobalContextHolder.get()
        val noArgs = arrayOf<Any?>()
        val qualifier = Unit
        val decoderClass = Json::class
        val parameters = ParamsHolder(Arrays.copyOf(noArgs, 0))
        // A new empty parameter holder is built on each call, and the decoder is whatever provider
        // the global scope resolves for Json.
        val decoder = ResolverUtils.unwrap((scope as ScopeResolver).resolveProvider(decoderClass, qualifier, parameters)) as Json
        val decoded: Any?
        try {
            decoded = decoder.decodeFromJsonElement(MainActionCardData.Companion.serializer(), params)
        } catch (e: SerializationException) {
            (GlobalContextHolder.get() as ScopeResolver).logger.errorWithDefaults(
                "JsonElement decoding of " + paramsCompanion.javaClass + " went wrong: " + e.message
            )
            // The failure is logged with the companion's class and the message, then rethrown, so
            // callers still get the SerializationException.
            throw e
        }
        return decoded as MainActionCardData
    }

    override fun buildLayout(params: MainActionCardData, pageId: String): PageIdProvider {
        val data = params
        // Every card field passes through unchanged; only pageId and the analytics block are
        // merged into the shared page layout data.
        return MainActionCardFragment(MainActionCardLayoutData(
            title = data.title,
            text = data.text,
            backgroundImage = data.backgroundImage,
            mainButton = data.mainButton,
            skipButton = data.skipButton,
            onboardingPageLayoutData = OnboardingPageLayoutData(pageId, data.analytics)
        ))
    }

    /**
     * Returns true with no feature or data check.
     */
    override fun isAvailable(): Boolean = true

    companion object {
        @JvmField
        val mainActionCardPageKey = OnboardingPageKey("LorroRen.OnboardingPage.MainActionCard", 1)
    }
}
