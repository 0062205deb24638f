/*
 * Decodes a root configuration into RootViewConfiguration and then its feature params into
 * TabBarData, using the shared tabBarData helper. The decoded tabs are then driven through
 * TabBarReducer, which is backed by an English-only stub localization. The first test checks the
 * decoded tab kinds. The second loads the tabs, selects one, and navigates back. Each reduce call
 * takes a state and an action and returns a result whose state is cast back to TabBarState.
 */
package com.allevan.lorroren.tabBar

import com.allevan.lorroren.navigation.route.Route
import com.allevan.lorroren.rootview.RootViewConfiguration
import com.allevan.lorroren.tabBar.viewmodel.TabBarAction
import com.allevan.lorroren.tabBar.viewmodel.TabBarReducer
import com.allevan.lorroren.tabBar.viewmodel.TabBarState
import kotlinx.serialization.json.Json
import com.allevan.core.localization.recipe.LocalizationConfiguration
import localization.LocalizationProvider
import localization.LocalizationService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import java.io.File
import java.util.Locale

/**
 * A root configuration naming "LorroRen.TabBar" with three tabs: its params decode into TabBarData,
 * the reducer turns them into localized tab labels with the default tab selected, and selecting
 * another tab moves the selection and the tab history.
 */
class TabBarRootConfigurationTest {

    /**
     * This lets decoding skip any JSON key that the serializers do not declare.
     */
    private val json = Json { ignoreUnknownKeys = true }

    /**
     * The configuration defines three tabs: home and schedule are embedded features, and map
     * routes to a presented GeoMap. The default tab index is 0.
     */
    private val rootConfiguration = """
        {"feature":{"key":{"name":"LorroRen.TabBar","version":1},"params":{
          "defaultTabIndex":0,
          "items":[
            {"key":"tabs.home","iconName":"ic_home","analytics":{"itemName":"home"},
             "display":{"type":"embedded","feature":{"key":{"name":"LorroRen.WebView","version":1},"params":{"url":"https://example.org"}}}},
            {"key":"tabs.schedule","iconName":"ic_schedule","analytics":{"itemName":"schedule"},
             "display":{"type":"embedded","feature":{"key":{"name":"Event.Schedule","version":1}}}},
            {"key":"tabs.map","iconName":"ic_map","analytics":{"itemName":"map"},
             "display":{"type":"routing","route":{"type":"present","feature":{"key":{"name":"Maps.GeoMap","version":1}}}}}
          ]}}}
    """.trimIndent()

    /**
     * Maps each tab key to its English label, and a key that is absent looks up as null.
     */
    private val strings = mapOf("tabs.home" to "Home", "tabs.schedule" to "Schedule", "tabs.map" to "Map")

    /**
     * The stub provider answers only getString from the map above. Grouped strings are always
     * null, while load and setLocale do nothing.
     */
    private val localization = LocalizationService(object : LocalizationProvider {
        override val locale: Locale = Locale.ENGLISH
        override val locales: Set<Locale> = setOf(Locale.ENGLISH)
        override fun getString(key: String, locale: Locale): String? = strings[key]
        override fun getGroupedString(group: String, key: String, locale: Locale): String? = null
        override fun load(configuration: LocalizationConfiguration, localPath: File) {}
        override fun setLocale(locale: String) {}
    })

    private fun tabBarData(): TabBarData {
        // Decoding happens in two steps: first the root wrapper, then its feature params as
        // TabBarData.
        val configuration = json.decodeFromString(RootViewConfiguration.serializer(), rootConfiguration)
        assertEquals("LorroRen.TabBar", configuration.feature.key.name)
        // The params must be present, otherwise the non-null assertion fails.
        return json.decodeFromJsonElement(TabBarData.serializer(), configuration.feature.params!!)
    }

    @Test
    fun theRootConfigurationDecodesIntoTheTabs() {
        val data = tabBarData()
        // The items keep their JSON order.
        assertEquals(listOf("tabs.home", "tabs.schedule", "tabs.map"), data.items.map { it.key })
        assertTrue(data.items[0].display is TabBarData.Display.Embedded)
        // The third tab is a routing display, and its route decodes as Route.Present.
        val routing = data.items[2].display as TabBarData.Display.Routing
        assertEquals("Maps.GeoMap", (routing.route as Route.Present).feature.key.name)
    }

    @Test
    fun theReducerShowsTheLabelsAndSelectingATabMovesTheSelection() {
        val data = tabBarData()
        // The redirection hash is built from the tab bar's own feature key.
        val layoutData = TabBarLayoutData(data.defaultTabIndex, data.displayNavigationItem, data.items,
            com.allevan.lorroren.navigation.layout.RedirectionHash(com.allevan.lorroren.navigation.feature.info.FeatureKey("LorroRen.TabBar", 1)))
        val reducer = TabBarReducer(localization)

        // The state starts with no selection (-1) and no items. Loading fills the items with
        // localized labels and selects defaultTabIndex 0.
        val loaded = reducer.reduce(TabBarState(-1, emptyList()), TabBarAction.LoadInitialTabData(layoutData)).state as TabBarState
        assertEquals(listOf("Home", "Schedule", "Map"), loaded.itemStates.map { it.text })
        assertEquals(0, loaded.selectedIndex)
        assertEquals(listOf(true, false, false), loaded.itemStates.map { it.isSelected })

        // Clicking item 1 selects it and appends it to the history, which gives [0, 1].
        val selected = reducer.reduce(loaded, loaded.itemStates[1].onClickAction).state as TabBarState
        assertEquals(1, selected.selectedIndex)
        assertEquals(listOf(false, true, false), selected.itemStates.map { it.isSelected })
        assertEquals(listOf(0, 1), selected.tabHistory)

        // Back from [0, 1] returns to tab 0.
        val back = reducer.reduce(selected, TabBarAction.NavigateBack).state as TabBarState
        assertEquals(0, back.selectedIndex)

        // Going 0 → 1 → 0 by clicks makes back return to tab 1, the tab visited before home.
        val home = reducer.reduce(selected, loaded.itemStates[0].onClickAction).state as TabBarState
        assertEquals(1, (reducer.reduce(home, TabBarAction.NavigateBack).state as TabBarState).selectedIndex)
    }
}
