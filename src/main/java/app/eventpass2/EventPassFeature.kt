/*
 * Turns a JSON parameter element into EventPassData using a Json instance resolved from the global
 * scope, then builds an EventPassFragment from that data. parseParams must run first, because
 * buildLayout casts its argument to EventPassData and fails on anything else.
 */
package app.eventpass2

import app.feature.initializer.AbstractFeatureInitializer
import app.logging.errorWithDefaults
import app.resolve.ResolverUtils
import com.allevan.lorroren.navigation.feature.info.FeatureKey
import com.allevan.lorroren.navigation.layout.RedirectionHash
import com.allevan.pelvalia.eventpass.initializer.EventPassData
import com.allevan.pelvalia.eventpass.initializer.EventPassLayoutData
import eventpass.EventPassFragment
import context.GlobalContextHolder
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import androidx.fragment.app.Fragment
import app.params.ParamsHolder
import scope.ScopeResolver
import kotlinx.serialization.SerializationException

class EventPassFeature : AbstractFeatureInitializer() {
    companion object {
        val featureKey = FeatureKey("Pelvalia.EventPass", 1)
    }
    override val featureKey: FeatureKey get() = Companion.featureKey
    override fun parseParams(input: JsonElement): Any {
        // The decoder is looked up from the global context on every call, and the cast to
        // ScopeResolver throws if the holder returns another type.
        val decoder = ResolverUtils.unwrap((GlobalContextHolder.get() as ScopeResolver).resolveProvider(Json::class, Unit, ParamsHolder())) as Json
        // A decode failure is logged and then rethrown, so callers still receive the
        // SerializationException. The message names the decoded class, not the input.
        val decoded = try { decoder.decodeFromJsonElement(EventPassData.serializer(), input) } catch (e: SerializationException) { (GlobalContextHolder.get() as ScopeResolver).logger.errorWithDefaults("JsonElement decoding of ${EventPassData::class.java} went wrong: ${e.message}"); throw e }
        return decoded as EventPassData
    }
    /**
     * The fragment receives the analytics and screenshot protection values from the data, plus the
     * same redirection hash that buildRedirectionHash returns.
     */
    override fun buildLayout(params: Any): Fragment = (params as EventPassData).let { data -> EventPassFragment(EventPassLayoutData(data.analytics, RedirectionHash(featureKey, null), data.screenshotProtectionEnabled)) }
    override fun buildRedirectionHash(params: Any): RedirectionHash = RedirectionHash(featureKey, null)
}
