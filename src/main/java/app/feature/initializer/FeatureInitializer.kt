package app.feature.initializer

import com.allevan.lorroren.navigation.feature.info.FeatureKey
import com.allevan.lorroren.navigation.layout.RedirectionHash
import androidx.fragment.app.Fragment
import kotlinx.serialization.json.JsonElement

/**
 * Implementations turn optional JSON params into a layout and a redirection hash for one feature
 * key.
 */
interface FeatureInitializer {

    /**
     * Retrieves the layout to display for the given [params].
     */
    fun createLayout(params: JsonElement?): Fragment?

    /**
     * Should retrieve the redirectionHash from [params].
     */
    fun getRedirectionHash(params: JsonElement?): RedirectionHash

    val featureKey: FeatureKey
}
