package com.allevan.pelvalia.logout

import com.allevan.lorroren.navigation.feature.info.FeatureKey
import com.allevan.lorroren.navigation.layout.RedirectionHash
import app.feature.initializer.AbstractFeatureInitializer
import androidx.fragment.app.Fragment
import app.resolve.resolve
import context.GlobalContextHolder
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import app.screen.cards.LogoutFragment

/**
 * The [LogoutFeature] class is responsible for initializing and managing the logout screen feature.
 *
 * It contains the following responsibilities:
 * 1. Parse the parameters for the screen into [LogoutLayoutData] that allows the data to be consumed
 * by the [LogoutFragment] without any issues.
 *
 * @property featureKey The [FeatureKey] associated with this feature.
 */
class LogoutFeature : AbstractFeatureInitializer() {
    override val featureKey: FeatureKey = Companion.featureKey

    /**
     * Decodes the raw JSON params into LogoutLayoutData; buildLayout and buildRedirectionHash
     * expect that type back.
     */
    override fun parseParams(params: JsonElement): Any {
        return GlobalContextHolder.resolve<Json>().decodeFromJsonElement(LogoutLayoutData.serializer(), params)
    }

    override fun buildLayout(params: Any): Fragment {
        // params must be the value parseParams returned; any other type throws ClassCastException.
        val layoutData = params as LogoutLayoutData
        return LogoutFragment(layoutData)
    }

    override fun buildRedirectionHash(params: Any): RedirectionHash {
        val layoutData = params as LogoutLayoutData
        // The hash is built from the analytics screen name, since this feature has no URL to key
        // on.
        return RedirectionHash(featureKey, layoutData.analytics.screenName)
    }

    companion object {
        /**
         * The [FeatureKey] for the Logout feature
         */
        val featureKey = FeatureKey("Pelvalia.Logout", 1)
    }
}
