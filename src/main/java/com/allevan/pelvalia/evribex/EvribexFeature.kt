package com.allevan.pelvalia.evribex

import com.allevan.lorroren.navigation.feature.info.FeatureKey
import com.allevan.lorroren.navigation.layout.RedirectionHash
import app.feature.initializer.AbstractFeatureInitializer
import kotlinx.serialization.json.JsonElement
import androidx.fragment.app.Fragment
import localization.LocalizationService
import localization.localize
import app.localstorage.ProjectLocalStorage
import app.evribex.EvribexScreen
import android.util.Patterns
import context.GlobalContextHolder
import kotlinx.serialization.json.Json

/**
 * The [EvribexFeature] class is responsible for initializing and managing the Evribex screen feature.
 *
 * It contains the following responsibilities:
 * 1. Parse the parameters for the evribex screen into [EvribexData] that allows the data to be consumed by the layout without any issues.
 * 2. Localize the URL provided by the configuration.
 * 3. Replace the parameters in the URL with values stored in [ProjectLocalStorage].
 * 4. Build the redirection hash for the URL.
 * 5. Build a layout to be injected into the pipeline by the [buildLayout] function.
 *
 * @param builder The [LocalizationService] used to localize the URL.
 * @param resolver The [ProjectLocalStorage] used to replace the parameters in the URL.
 *
 * @property featureKey The [FeatureKey] associated with this feature.
 */
class EvribexFeature(
    private val builder: LocalizationService,
    private val resolver: ProjectLocalStorage
) : AbstractFeatureInitializer() {
    override val featureKey = Companion.featureKey

    override fun parseParams(params: JsonElement): Any {
        return GlobalContextHolder.resolve<Json>().decodeFromJsonElement(EvribexData.serializer(), params)
    }

    override fun buildLayout(params: Any): Fragment {
        val layoutData = params as EvribexData
        // Localize first, then replace parameters, so placeholders that appear in the localized
        // string are also filled.
        val url = resolver.substituteParameters(builder.localize(layoutData.url))
        // Falls back to the configured URL when the processed one is not a valid URL
        val validUrl = if (Patterns.WEB_URL.matcher(url).matches()) url else layoutData.url
        return EvribexScreen(
            EvribexLayoutData(
                analytics = layoutData.analytics,
                url = validUrl,
                redirectionHash = RedirectionHash(featureKey, layoutData.url)
            )
        )
    }

    override fun buildRedirectionHash(params: Any): RedirectionHash {
        // params must come from parseParams; any other type throws ClassCastException.
        val layoutData = params as EvribexData
        return RedirectionHash(featureKey, layoutData.url)
    }

    companion object {
        /**
         * The [FeatureKey] for the Evribex feature
         */
        val featureKey = FeatureKey("Pelvalia.Evribex", 1)
    }
}
