/*
 * Decodes a JSON element into PerformerDetailData, then builds a PerformerDetailFragment and a
 * redirection hash from it under this feature's key. parseParams comes first; the other two
 * methods cast their Any argument to PerformerDetailData and throw ClassCastException otherwise.
 * Both build RedirectionHash from FEATURE_KEY and the id passed directly, without toString. This
 * keeps the layout's hash and the returned one equal.
 */
package app.factories

import context.GlobalContextHolder
import app.event.activitydetail.PerformerDetailFragment
import kotlinx.serialization.json.Json
import app.feature.initializer.AbstractFeatureInitializer
import androidx.fragment.app.Fragment
import app.logging.errorWithDefaults
import app.params.ParamsHolder
import app.resolve.ResolverUtils
import scope.ScopeResolver
import com.allevan.event.details.initializer.PerformerDetailData
import com.allevan.event.details.initializer.PerformerDetailLayoutData
import com.allevan.lorroren.navigation.feature.info.FeatureKey
import com.allevan.lorroren.navigation.layout.RedirectionHash
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.JsonElement

class PerformerDetailFeature : AbstractFeatureInitializer() {

    companion object {

        @JvmField
        val FEATURE_KEY: FeatureKey = FeatureKey("Event.PerformerDetail", 1)
    }

    private val _featureKey: FeatureKey = FEATURE_KEY

    override val featureKey: FeatureKey
        get() = _featureKey

    public override fun parseParams(params: JsonElement): Any {
        // The decoder is resolved from the global scope
        val eventPassDecoder = ResolverUtils.unwrap(
            (GlobalContextHolder.get() as ScopeResolver).resolveProvider(Json::class, Unit, ParamsHolder(*emptyArray<Any?>()))
        ) as Json
        // A SerializationException is logged with the class name and message, then rethrown
        // unchanged; any other exception passes through unlogged.
        try {
            return eventPassDecoder.decodeFromJsonElement(PerformerDetailData.serializer(), params)
        } catch (exception: SerializationException) {
            (GlobalContextHolder.get() as ScopeResolver).logger.errorWithDefaults(
                "JsonElement decoding of " + PerformerDetailData::class.java + " went wrong: " + exception.message
            )
            throw exception
        }
    }

    @Throws(NoSuchMethodException::class)
    public override fun buildLayout(params: Any): Fragment {
        val it = params as PerformerDetailData

        // For example, data whose enabled is null yields layout data with enabled set to false.
        val enabled: Boolean = it.enabled ?: false

        return PerformerDetailFragment(
            PerformerDetailLayoutData(it.id, it.myScheduleEditingInfo, it.title, it.favoritesEditing, it.tags, it.subtitle, enabled, it.screenNameAnalytics, RedirectionHash(FEATURE_KEY, it.id))
        )
    }

    public override fun buildRedirectionHash(params: Any): RedirectionHash {
        // Must stay in step with the hash built inside buildLayout for the same id, or the two
        // would disagree.
        return RedirectionHash(FEATURE_KEY, (params as PerformerDetailData).id)
    }
}
