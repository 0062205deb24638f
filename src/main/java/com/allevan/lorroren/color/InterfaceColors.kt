/*
 * Gives Compose code the card colours under the theme scope. Each lookup resolves a name in the
 * card scope and turns the caller's Compose fallback into the scope's own colour form.
 */
package com.allevan.lorroren.color

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.graphics.Color as ComposeColor

/**
 * The interface kit's colour scopes: the theme's card ("theme" > "card") and the card's button.
 */
object InterfaceColors {
    val theme: ThemeColors = ThemeColors()

    class ThemeColors : RootColorScope(null) {
        override fun scopeName(): String = "theme"
        val card: CardColors = CardColors(this)
    }

    class CardColors(parent: ColorScope) : ColorScope(parent) {
        override fun scopeName(): String = "card"

        @Composable
        fun color(name: String, default: () -> ComposeColor): ComposeColor =
            resolveColor(name) { Color(default().toArgb(), null) }

        /**
         * With no "shadow" colour configured, the card shadow is black.
         */
        @Composable
        fun shadowColor(): ComposeColor = color("shadow") { ComposeColor.Black }

        /**
         * The button scope is nested in the card, so its names are looked up beneath "card".
         */
        val button: ColorSystem.WidgetColors = ColorSystem.WidgetColors(this, "button")
    }
}
