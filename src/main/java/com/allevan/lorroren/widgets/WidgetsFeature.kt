/*
 * Builds the widget collection screen as a feature. The params decode from JSON into
 * WidgetCollectionData. buildLayout looks the named instance up in the widget collection
 * configuration store. It packs that instance's header and widgets, together with the params'
 * status bar colour, top bar and analytics, into the fragment's layout data. The redirection hash
 * placed there pairs the feature key with the instance name.
 */
package com.allevan.lorroren.widgets

import androidx.fragment.app.Fragment
import app.feature.initializer.AbstractFeatureInitializer
import com.allevan.lorroren.navigation.feature.info.FeatureKey
import com.allevan.lorroren.navigation.layout.RedirectionHash
import com.allevan.lorroren.widgets.ui.WidgetCollectionFragment
import context.GlobalContextHolder
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement

/**
 * The widget collection screen: its params name an instance of the widget collection recipe,
 * whose header and widgets the screen shows.
 */
class WidgetsFeature : AbstractFeatureInitializer() {

    override val featureKey: FeatureKey = Companion.featureKey

    override fun parseParams(params: JsonElement): WidgetCollectionData =
        GlobalContextHolder.resolve<Json>().decodeFromJsonElement(WidgetCollectionData.serializer(), params)

    /**
     * A name the recipe has no instance for gives a screen without widgets.
     */
    override fun buildLayout(params: Any): Fragment {
        val data = params as WidgetCollectionData
        // The store is read each time a layout is built. If no config is loaded yet or it has no
        // instances, the lookup yields null, the same as for an unknown name.
        val instance = GlobalContextHolder.resolve<WidgetCollectionConfigurationStore>()
            .config.value?.instances?.get(data.name)
        // A missing instance gives a null header and an empty widget list rather than failing.
        return WidgetCollectionFragment.newInstance(
            WidgetCollectionLayoutData(
                header = instance?.header,
                widgets = instance?.widgets.orEmpty(),
                statusBarColor = data.statusBarColor,
                topBar = data.topBar,
                analytics = data.analytics,
                redirectionHash = buildRedirectionHash(data),
            )
        )
    }

    override fun buildRedirectionHash(params: Any): RedirectionHash =
        RedirectionHash(featureKey, (params as WidgetCollectionData).name)

    companion object {
        val featureKey = FeatureKey("LorroRen.WidgetCollection", 1)
    }
}
