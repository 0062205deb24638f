package app.feature.initializer

import com.allevan.lorroren.navigation.feature.info.FeatureKey
import com.allevan.lorroren.navigation.layout.RedirectionHash
import i5.l_2
import kotlinx.serialization.json.JsonElement

/**
 * Implementations turn optional JSON params into a layout and a redirection hash for one feature
 * key.
 */
internal interface FeatureInitializer {

    /**
     * Retrieves the layout to display for the given [params].
     */
    fun createLayout(params: JsonElement?): l_2?

    /**
     * Should retrieve the redirectionHash from [params].
     */
    fun getRedirectionHash(params: JsonElement?): RedirectionHash

    fun getFeatureKey(): FeatureKey
}
