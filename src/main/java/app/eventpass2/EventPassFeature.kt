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
import json.EventPassDecoder
import kotlinx.serialization.json.JsonElement
import layout.Layout
import app.params.ParamsHolder
import scope.ScopeResolver
import serial.SerializationException
import serialization.SerializableFormat

class EventPassFeature : AbstractFeatureInitializer<EventPassData>() {
    companion object {
        val featureKey = FeatureKey("Pelvalia.EventPass")
    }
    override val featureKey: FeatureKey get() = Companion.featureKey
    override fun parseParams(input: JsonElement): EventPassData {
        val format = SerializableFormat.Companion
        // The decoder is looked up from the global scope on every call, not cached.
        val decoder = ResolverUtils.unwrap((GlobalContextHolder.get() as ScopeResolver).resolveProvider(EventPassDecoder::class, Unit, ParamsHolder())) as EventPassDecoder
        // A decode failure is logged and then rethrown, so callers still receive the
        // SerializationException. The message names the format's class, not the input.
        val decoded = try { decoder.decode(EventPassData.serializer(), input) } catch (e: SerializationException) { (GlobalContextHolder.get() as ScopeResolver).logger.errorWithDefaults("JsonElement decoding of ${format.javaClass} went wrong: ${e.message}"); throw e }
        return decoded as EventPassData
    }
    /**
     * This builds the same redirection hash as buildRedirectionHash, with a null second argument.
     */
    override fun buildLayout(data: EventPassData): Layout = EventPassFragment(EventPassLayoutData(data.analytics, RedirectionHash(featureKey, null), data.screenshotProtectionEnabled))
    override fun buildRedirectionHash(data: EventPassData): RedirectionHash = RedirectionHash(featureKey, null)
}
