/*
 * Builds the inbox screen from raw JSON parameters. parseParams decodes the JSON into InboxData
 * using a Json instance resolved from the global scope. buildLayout and buildRedirectionHash then
 * cast that result back to InboxData, so they must receive what parseParams returned or the cast
 * throws ClassCastException. Both pair this feature's key with the analytics screen name, so the
 * layout carries the same redirection hash that buildRedirectionHash returns.
 */
package com.allevan.lorroren.inbox

import context.GlobalContextHolder
import app.feature.initializer.AbstractFeatureInitializer
import androidx.fragment.app.Fragment
import app.logging.errorWithDefaults
import app.params.ParamsHolder
import app.resolve.ResolverUtils
import scope.ScopeResolver
import com.allevan.lorroren.navigation.feature.info.FeatureKey
import com.allevan.lorroren.navigation.layout.RedirectionHash
import inbox.InboxFragment
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement

class InboxFeature : AbstractFeatureInitializer() {
    override val featureKey = Companion.featureKey

    override fun parseParams(params: JsonElement): Any {
        val json = ResolverUtils.unwrap(
            (GlobalContextHolder.get() as ScopeResolver).resolveProvider(Json::class, Unit, ParamsHolder(*arrayOf<Any?>()))
        ) as Json
        val decoded = try {
            json.decodeFromJsonElement(InboxData.serializer(), params)
        } catch (e: SerializationException) {
            (GlobalContextHolder.get() as ScopeResolver).logger.errorWithDefaults(
                "JsonElement decoding of ${InboxData::class.java} went wrong: ${e.message}"
            )
            // The failure is logged with the target class and message, then rethrown, so the
            // caller still receives the SerializationException.
            throw e
        }
        return decoded
    }

    override fun buildLayout(params: Any): Fragment {
        params as InboxData
        return InboxFragment(
            InboxLayoutData(
                topBar = params.topBar,
                inboxApiUrl = params.inboxApiUrl,
                emptyStateImage = params.emptyStateImage,
                timezone = params.timezone,
                analytics = params.analytics,
                redirectionHash = RedirectionHash(
                    featureKey = featureKey,
                    identifier = params.analytics.screenName,
                ),
            )
        )
    }

    override fun buildRedirectionHash(params: Any): RedirectionHash {
        params as InboxData
        return RedirectionHash(
            featureKey = featureKey,
            identifier = params.analytics.screenName,
        )
    }

    companion object {
        /**
         * Shared by every instance through the overriding featureKey property.
         */
        val featureKey: FeatureKey = FeatureKey("LorroRen.Inbox", 1)
    }
}
