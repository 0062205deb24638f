/*
 * Registers the project switcher as a feature under FeatureKey("NorriTia.Projects", 1). The app's
 * Json decodes the raw params into NorriTiaData, and that one object then feeds both the
 * ProjectSwitchingFragment and the redirection hash.
 */
package com.allevan.lorroren.multiproject

import androidx.fragment.app.Fragment
import app.feature.initializer.AbstractFeatureInitializer
import app.filter.ui.ProjectSwitchingFragment
import com.allevan.lorroren.navigation.feature.info.FeatureKey
import com.allevan.lorroren.navigation.layout.RedirectionHash
import context.GlobalContextHolder
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement

/**
 * The project switcher: the projects that [NorriTiaData] lists, one of which the user picks and
 * switches the app to.
 */
class ProjectsFeature : AbstractFeatureInitializer() {
    override val featureKey: FeatureKey = key

    override fun parseParams(params: JsonElement): Any =
        GlobalContextHolder.resolve<Json>().decodeFromJsonElement(NorriTiaData.serializer(), params)

    /**
     * The cast expects the object parseParams returned, so any other params type throws
     * ClassCastException.
     */
    override fun buildLayout(params: Any): Fragment = ProjectSwitchingFragment(params as NorriTiaData)

    /**
     * When the data has no analytics, the hash gets a null screen name.
     */
    override fun buildRedirectionHash(params: Any): RedirectionHash =
        RedirectionHash(featureKey, (params as NorriTiaData).analytics?.screenName)

    companion object {
        val key = FeatureKey("NorriTia.Projects", 1)
    }
}
