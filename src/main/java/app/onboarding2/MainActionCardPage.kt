package app.onboarding2

import scope.ScopeResolver
import context.GlobalContextHolder
import app.jsonformat.EventPassDecoder
import app.logging.Logger2
import app.onboarding.feature.BaseLayoutLoader
import app.onboarding.maincard.MainActionCardFragment
import app.onboarding.render.OnboardingPageRenderer
import app.pages.PageParams
import app.params.ParamsHolder
import app.provider.InstanceResults
import app.serialformat.SerializationException
import com.allevan.lorroren.onboarding.maincard.MainActionCardData
import com.allevan.lorroren.onboarding.maincard.MainActionCardLayoutData
import com.allevan.lorroren.onboarding.pages.OnboardingPageKey
import com.allevan.lorroren.onboarding.pages.ui.OnboardingPageLayoutData
import java.util.Arrays
import kotlinx.serialization.json.JsonElement

class MainActionCardPage : BaseLayoutLoader() {

    /**
     * Decoding failures are logged at level 6 and rethrown, so a malformed page definition fails
     * instead of yielding defaults.
     */
    override fun parseParams(params: JsonElement): PageParams {
        val paramsCompanion = PageParams.Companion
        val scope = GlobalContextHolder.get()
        val noArgs = arrayOf<Any?>()
        val qualifier = Unit
        val decoderClass = EventPassDecoder::class
        val parameters = ParamsHolder(Arrays.copyOf(noArgs, 0))
        val decoder = ResolverUtils.unwrap((scope as ScopeResolver).get(decoderClass, qualifier, parameters)) as EventPassDecoder
        val decoded: Any?
        try {
            decoded = decoder.decodeFromJsonElement(MainActionCardData.Companion.serializer(), params)
        } catch (e: SerializationException) {
            Logger2.log(
                (GlobalContextHolder.get() as ScopeResolver).logger,
                "JsonElement decoding of " + paramsCompanion.javaClass + " went wrong: " + e.message,
                null, arrayOf<Any>(), 6
            )
            throw e
        }
        return decoded as MainActionCardData
    }

    /**
     * params must be the MainActionCardData returned by parseParams; any other PageParams throws
     * ClassCastException. pageId and the analytics go into the base layout data.
     */
    override fun createLayout(params: PageParams, pageId: String): OnboardingPageRenderer {
        val data = params as MainActionCardData
        return MainActionCardFragment(MainActionCardLayoutData(
            title = data.title,
            text = data.text,
            backgroundImage = data.backgroundImage,
            mainButton = data.mainButton,
            skipButton = data.skipButton,
            baseLayoutData = OnboardingPageLayoutData(pageId, data.analytics)
        ))
    }

    /**
     * This page type never reports itself unavailable.
     */
    override fun isAvailable(): Boolean = true

    companion object {
        @JvmField
        val mainActionCardPageKey = OnboardingPageKey("LorroRen.OnboardingPage.MainActionCard", 1)
    }
}
