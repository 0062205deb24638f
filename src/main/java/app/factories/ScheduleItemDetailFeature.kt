/*
 * Decodes a JSON element into ScheduleItemDetailData, then builds a ScheduleItemDetailFragment and
 * a redirection hash from it under this feature's key. parseParams must be called first, since the
 * other two methods cast their Any argument to ScheduleItemDetailData and throw ClassCastException
 * otherwise. Both form the RedirectionHash from FEATURE_KEY and the id's string form, so the
 * layout's hash matches buildRedirectionHash for the same data.
 */
package app.factories

import context.GlobalContextHolder
import app.event.activitydetail.ScheduleItemDetailFragment
import app.feature.initializer.AbstractFeatureInitializer
import androidx.fragment.app.Fragment
import kotlinx.serialization.json.Json
import app.logging.errorWithDefaults
import app.params.ParamsHolder
import app.resolve.ResolverUtils
import scope.ScopeResolver
import com.allevan.event.details.initializer.ScheduleItemDetailData
import com.allevan.event.details.initializer.ScheduleItemDetailLayoutData
import com.allevan.lorroren.navigation.feature.info.FeatureKey
import com.allevan.lorroren.navigation.layout.RedirectionHash
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.JsonElement

class ScheduleItemDetailFeature : AbstractFeatureInitializer() {

    companion object {

        @JvmField
        val FEATURE_KEY: FeatureKey = FeatureKey("Event.ScheduleItemDetail", 1)
    }

    private val _featureKey: FeatureKey = FEATURE_KEY

    override val featureKey: FeatureKey
        get() = _featureKey

    public override fun parseParams(params: JsonElement): Any {
        // The decoder is resolved from the global scope
        val eventPassDecoder = ResolverUtils.unwrap(
            (GlobalContextHolder.get() as ScopeResolver).resolveProvider(Json::class, Unit, ParamsHolder(*emptyArray<Any?>()))
        ) as Json
        // Only SerializationException is caught; it is logged with the target class and message,
        // then rethrown to the caller.
        try {
            return eventPassDecoder.decodeFromJsonElement(ScheduleItemDetailData.serializer(), params)
        } catch (exception: SerializationException) {
            (GlobalContextHolder.get() as ScopeResolver).logger.errorWithDefaults(
                "JsonElement decoding of " + ScheduleItemDetailData::class.java + " went wrong: " + exception.message
            )
            throw exception
        }
    }

    @Throws(NoSuchMethodException::class)
    public override fun buildLayout(params: Any): Fragment {
        // The cast smart-casts params to ScheduleItemDetailData, which is why later lines read
        // params.id directly. A null enabled becomes false.
        val enabled: Boolean = (params as ScheduleItemDetailData).enabled ?: false
        val key: FeatureKey = FEATURE_KEY
        // Arguments are positional: tags precede title here, and no subtitle or favorites data is
        // passed, so any change must follow the invoke signature's order.
        return ScheduleItemDetailFragment(
                ScheduleItemDetailLayoutData.invoke(params.id, params.myScheduleEditingInfo, params.tags, params.title, enabled, params.screenNameAnalytics, RedirectionHash(key, params.id.toString()))
            )
    }

    public override fun buildRedirectionHash(params: Any): RedirectionHash {
        return RedirectionHash(
            FEATURE_KEY,
            (params as ScheduleItemDetailData).id.toString()
        )
    }
}
