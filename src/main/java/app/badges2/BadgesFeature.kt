/*
 * Turns raw JSON parameters into a badges screen. parseParams decodes the JSON into BadgesData,
 * and buildLayout and buildRedirectionHash then cast that same object back. Both build the
 * redirection hash from the feature key and the badge url, so the layout's hash and the standalone
 * hash match.
 */
package app.badges2

import app.badges.BadgesLayout
import app.feature.initializer.AbstractFeatureInitializer
import androidx.fragment.app.Fragment
import com.allevan.lorroren.navigation.feature.info.FeatureKey
import com.allevan.lorroren.navigation.layout.RedirectionHash
import com.allevan.pelvalia.badges.initializer.BadgesData
import com.allevan.pelvalia.badges.initializer.BadgesLayoutData
import kotlinx.serialization.json.JsonElement
import serialization.SerializableFormat

public class BadgesFeature : AbstractFeatureInitializer() {
    override val featureKey: FeatureKey = FEATURE_KEY

    override fun parseParams(params: JsonElement): Any {
        return SerializableFormat.decodeFromJsonElement<BadgesData>(params)
    }

    override fun buildLayout(params: Any): Fragment {
        // The cast throws ClassCastException for anything but the BadgesData from parseParams.
        params as BadgesData
        return BadgesLayout(
            BadgesLayoutData(
                analytics = params.analytics,
                redirectionHash = RedirectionHash(FEATURE_KEY, identifier = params.url),
                url = params.url
            )
        )
    }

    override fun buildRedirectionHash(params: Any): RedirectionHash {
        params as BadgesData
        // This is built the same way as the hash inside buildLayout, so both produce the same
        // identifier for the same url.
        return RedirectionHash(FEATURE_KEY, identifier = params.url)
    }

    public companion object {
        public val FEATURE_KEY: FeatureKey = FeatureKey("Pelvalia.Badges", version = 1)
    }
}
