/*
 * Decodes a JSON parameter element into ActivityDetailData, then builds an ActivityDetailFragment
 * and a redirection hash from it under this feature's key. parseParams must run first, because
 * buildLayout and buildRedirectionHash cast their Any argument to ActivityDetailData and throw
 * ClassCastException on anything else. Both later methods build the same RedirectionHash from
 * FEATURE_KEY and the id's string form. As a result, the hash inside the layout data equals the
 * one returned separately.
 */
package app.factories

import context.GlobalContextHolder
import app.event.activitydetail.ActivityDetailFragment
import app.feature.initializer.AbstractFeatureInitializer
import androidx.fragment.app.Fragment
import kotlinx.serialization.json.Json
import app.logging.errorWithDefaults
import app.params.ParamsHolder
import app.resolve.ResolverUtils
import scope.ScopeResolver
import com.allevan.event.details.initializer.ActivityDetailData
import com.allevan.event.details.initializer.ActivityDetailLayoutData
import com.allevan.lorroren.navigation.feature.info.FeatureKey
import com.allevan.lorroren.navigation.layout.RedirectionHash
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.JsonElement

class ActivityDetailFeature : AbstractFeatureInitializer() {

    companion object {

        @JvmField
        val FEATURE_KEY: FeatureKey = FeatureKey("Event.ActivityDetail", 1)
    }

    private val _featureKey: FeatureKey = FEATURE_KEY
    /**
     * Returns the companion's FEATURE_KEY object itself, so the instance key and the static key
     * are identical.
     */
    override val featureKey: FeatureKey
        get() = _featureKey

    public override fun parseParams(params: JsonElement): Any {
        // The decoder is resolved from the global scope
        val eventPassDecoder = ResolverUtils.unwrap(
            (GlobalContextHolder.get() as ScopeResolver).resolveProvider(Json::class, Unit, ParamsHolder(*emptyArray<Any?>()))
        ) as Json
        // Only SerializationException is caught: it is logged with the target class and message,
        // then rethrown so the caller still sees the failure.
        try {
            return eventPassDecoder.decodeFromJsonElement(ActivityDetailData.serializer(), params)
        } catch (exception: SerializationException) {
            (GlobalContextHolder.get() as ScopeResolver).logger.errorWithDefaults(
                "JsonElement decoding of " + ActivityDetailData::class.java + " went wrong: " + exception.message
            )
            throw exception
        }
    }

    @Throws(NoSuchMethodException::class)
    public override fun buildLayout(params: Any): Fragment {
        val it = params as ActivityDetailData
        // A null enabled becomes false, so the layout data always receives a non-null Boolean.
        val enabled: Boolean = it.enabled ?: false
        val extensionParams: FeatureKey = FEATURE_KEY
        return ActivityDetailFragment(
            ActivityDetailLayoutData.invoke(it.id, it.myScheduleEditingInfo, it.title, it.favoritesEditing, it.tags, it.subtitle, enabled, it.screenNameAnalytics, RedirectionHash(extensionParams, it.id.toString()))
        )
    }

    public override fun buildRedirectionHash(params: Any): RedirectionHash {
        return RedirectionHash(
            FEATURE_KEY,
            (params as ActivityDetailData).id.toString()
        )
    }
}
