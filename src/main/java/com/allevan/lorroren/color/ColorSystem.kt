package com.allevan.lorroren.color

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.graphics.Color as ComposeColor

/**
 * Entry to the colour scopes of Compose screens.
 */
object ColorSystem {
    val colors: RootColors = RootColors()

    /**
     * The root scope ("root"): colours by name, and the tab bar's scope.
     */
    class RootColors : RootColorScope(null) {
        override fun scopeName(): String = "root"

        /**
         * The colour named [name] in this scope, or [default] when the configuration has none.
         */
        @Composable
        fun color(name: String, default: () -> ComposeColor): ComposeColor =
            resolveColor(name) { Color(default().toArgb(), null) }

        val tabBar: TabBarColors = TabBarColors(this)

        val banner: WidgetColors = WidgetColors(this, "banner")
    }

    /**
     * Colours of a widget's scope by name, with the scope of its button.
     */
    class WidgetColors(parent: ColorScope, private val name: String) : ColorScope(parent) {
        override fun scopeName(): String = name

        @Composable
        fun color(name: String, default: () -> ComposeColor): ComposeColor =
            resolveColor(name) { Color(default().toArgb(), null) }

        val button: WidgetColors by lazy { WidgetColors(this, "button") }
    }

    /**
     * Colours of the tab bar ("tabBar"): icon and label of the selected and the other tabs.
     */
    class TabBarColors(parent: ColorScope) : ColorScope(parent) {
        override fun scopeName(): String = "tabBar"

        @Composable
        fun selected(): ComposeColor = resolveColor("selected") { defaultColors().accent.normal }

        @Composable
        fun unselected(): ComposeColor = resolveColor("unselected") { defaultColors().content.secondary }
    }
}
