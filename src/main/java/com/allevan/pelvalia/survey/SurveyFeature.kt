/*
 * Survey feature initializer. parseParams decodes raw JSON into SurveyData, buildLayout turns that
 * into a web view layout, and buildRedirectionHash keys the screen by feature key and URL. Both
 * build methods cast params to SurveyData, so they must get what parseParams returned; any other
 * type throws ClassCastException.
 */
package com.allevan.pelvalia.survey

import com.allevan.lorroren.navigation.feature.info.FeatureKey
import com.allevan.lorroren.navigation.layout.RedirectionHash
import scope.ScopeResolver
import app.feature.initializer.AbstractFeatureInitializer
import context.GlobalContextHolder
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import layouts.SurveyWebViewLayout
import localization.LocalizationHelper
import localization.LocalizationService
import app.logging.errorWithDefaults
import androidx.fragment.app.Fragment
import app.params.ParamsHolder
import app.resolve.ResolverUtils
import app.localstorage.ProjectLocalStorage

internal class SurveyFeature(
    val config: LocalizationService,
    val urlBuilder: ProjectLocalStorage,
) : AbstractFeatureInitializer() {
    override val featureKey: FeatureKey = Companion.featureKey

    override fun parseParams(params: JsonElement): SurveyData {
        // The shared Json instance comes from the global dependency context
        val json = ResolverUtils.unwrap(
            (GlobalContextHolder.get() as ScopeResolver).resolveProvider(Json::class, Unit, ParamsHolder(*arrayOf<Any>())),
        ) as Json
        // A malformed or mismatched payload is logged and then rethrown, so the caller still
        // receives the SerializationException.
        val decoded = try {
            json.decodeFromJsonElement(SurveyData.serializer(), params)
        } catch (e: SerializationException) {
            errorWithDefaults(
                (GlobalContextHolder.get() as ScopeResolver).logger,
                "JsonElement decoding of ${SurveyData::class.java} went wrong: ${e.message}",
            )
            throw e
        }
        return decoded
    }

    override fun buildLayout(params: Any): Fragment {
        val url = (params as SurveyData).url
        // The URL is localized first, and then parameters are substituted. The redirection hash is
        // built from the raw URL.
        val localizedUrl = LocalizationHelper.localize(config, url)
        return SurveyWebViewLayout(
            SurveyWebViewLayoutData(
                urlBuilder.substituteParameters(localizedUrl),
                params.closeWebviewOnCompletion ?: false,
                params.analytics,
                RedirectionHash(Companion.featureKey, url),
            ),
        )
    }

    override fun buildRedirectionHash(params: Any): RedirectionHash =
        RedirectionHash(Companion.featureKey, (params as SurveyData).url)

    companion object {
        // This one key serves as featureKey and as every redirection hash built here.
        val featureKey = FeatureKey("Pelvalia.Survey", 1)
    }
}
