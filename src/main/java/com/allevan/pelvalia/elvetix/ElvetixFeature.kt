package com.allevan.pelvalia.elvetix

import androidx.fragment.app.Fragment
import app.feature.initializer.AbstractFeatureInitializer
import com.allevan.lorroren.navigation.feature.info.FeatureKey
import com.allevan.lorroren.navigation.layout.RedirectionHash
import elvetix.ElvetixLayout
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement
import serialization.SerializableFormat

/** The check-in feature's key. */
object ElvetixFeature {
    val featureKey = FeatureKey("Pelvalia.ElveTix", 1)
}

/** The check-in feature: the check-in screen for [ElvetixData]. */
class Elvetix : AbstractFeatureInitializer() {
    override val featureKey: FeatureKey = ElvetixFeature.featureKey

    override fun parseParams(params: JsonElement): Any = SerializableFormat.decodeFromJsonElement<ElvetixData>(params)

    override fun buildLayout(params: Any): Fragment = ElvetixLayout(params as ElvetixData)

    override fun buildRedirectionHash(params: Any): RedirectionHash = RedirectionHash(featureKey, (params as ElvetixData).checkinUrl)
}

/** The page opened once the check-in is made (or kept to be sent later): a route link of the links recipe. */
@Serializable
data class SuccessPage(val link: String)
