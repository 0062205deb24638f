/*
 * Turns raw JSON parameters into a ZendaBex map screen. parseParams decodes ZendaBexData,
 * buildLayout passes it straight to the fragment, and buildRedirectionHash only checks its type.
 */
package app.maps2

import app.feature.initializer.AbstractFeatureInitializer
import androidx.fragment.app.Fragment
import app.zendabex.ZendaBexFragment
import com.allevan.lorroren.navigation.feature.info.FeatureKey
import com.allevan.lorroren.navigation.layout.RedirectionHash
import com.allevan.zendabex.map.ZendaBexData
import kotlinx.serialization.json.JsonElement
import serialization.SerializableFormat

public class ZendaBexFeature : AbstractFeatureInitializer() {
    override val featureKey: FeatureKey = FEATURE_KEY

    override fun parseParams(params: JsonElement): ZendaBexData {
        return SerializableFormat.decodeFromJsonElement<ZendaBexData>(params)
    }

    override fun buildLayout(params: Any): Fragment {
        // This throws ClassCastException unless params is the ZendaBexData that parseParams
        // returned.
        val zendaBexData = params as ZendaBexData
        return ZendaBexFragment(
            zendaBexData = zendaBexData
        )
    }

    override fun buildRedirectionHash(params: Any): RedirectionHash {
        // The cast only checks the type, because the hash does not use the data.
        params as ZendaBexData
        // With a null identifier, every map opened with this key gets the same hash, whatever its
        // parameters.
        return RedirectionHash(
            featureKey = FEATURE_KEY,
            identifier = null,
        )
    }

    public companion object {
        public val FEATURE_KEY: FeatureKey = FeatureKey("ZendaBex.Map", version = 1)
    }
}
