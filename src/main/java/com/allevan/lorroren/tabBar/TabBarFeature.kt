/*
 * Turns tab bar JSON params into a TabBarFragment. parseParams decodes them into TabBarData with
 * the globally held Json. buildLayout and buildRedirectionHash then expect that decoded object.
 * Both give a redirection hash that holds only this feature's key.
 */
package com.allevan.lorroren.tabBar

import app.feature.initializer.AbstractFeatureInitializer
import androidx.fragment.app.Fragment
import app.tabbar.screen.TabBarFragment
import com.allevan.lorroren.navigation.feature.info.FeatureKey
import com.allevan.lorroren.navigation.layout.RedirectionHash
import kotlinx.serialization.json.JsonElement
import context.GlobalContextHolder
import kotlinx.serialization.json.Json

public class TabBarFeature: AbstractFeatureInitializer() {

    override val featureKey: FeatureKey = TAB_BAR_FEATURE_KEY

    override fun parseParams(params: JsonElement): Any =
        GlobalContextHolder.resolve<Json>().decodeFromJsonElement(TabBarData.serializer(), params)

    @Throws(NoSuchMethodException::class)
    override fun buildLayout(params: Any): Fragment {
        // Throws ClassCastException unless params is the TabBarData from parseParams.
        params as TabBarData
        // displayNavigationItem fills the trackMetadata slot of the layout data.
        val layoutData = TabBarLayoutData(
            params.defaultTabIndex,
            params.displayNavigationItem,
            params.items,
            RedirectionHash(TAB_BAR_FEATURE_KEY, null))
        return TabBarFragment(layoutData)
    }

    override fun buildRedirectionHash(params: Any): RedirectionHash {
        // This cast only checks the type, because the hash is built without params.
        params as TabBarData
        return RedirectionHash(TAB_BAR_FEATURE_KEY, null)
    }

    public companion object {
        /**
         * Version 1 of the "LorroRen.TabBar" key, used by the registrar and by every redirection
         * hash here.
         */
        public val TAB_BAR_FEATURE_KEY: FeatureKey = FeatureKey("LorroRen.TabBar", 1)
    }

}
