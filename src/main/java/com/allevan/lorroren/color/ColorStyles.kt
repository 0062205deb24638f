package com.allevan.lorroren.color

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color as ComposeColor

/**
 * Colour styles of a scope with Compose fallbacks: its own keys ("overrides"), its progress bar's
 * "active"/"inactive" pair under "progress", and its items' text pair under "item" > "text".
 */
object ColorStyles {
    open class ColorScope(parent: com.allevan.lorroren.color.ColorScope?, private val name: String) : com.allevan.lorroren.color.ColorScope(parent) {
        override fun scopeName(): String = name

        val overrides: Overrides get() = Overrides(this)

        val progress: StatePair get() = StatePair(ColorScope(this, "progress"))

        val item: ItemColors get() = ItemColors(this)

        class ItemColors(parent: com.allevan.lorroren.color.ColorScope) : ColorScope(parent, "item") {
            val text: StatePair get() = StatePair(ColorScope(this, "text"))
        }
    }

    /** The colours configured under a scope; [resolveColor]'s fallback is used only where none is. */
    class Overrides(private val scope: com.allevan.lorroren.color.ColorScope) {
        @Composable
        fun resolveColor(name: String, default: () -> ComposeColor): ComposeColor {
            var missing = false
            val color = scope.resolveColor(name) { missing = true; Color(0, null) }
            return if (missing) default() else color
        }
    }

    /** The "active" and "inactive" colours of a scope, unspecified where not configured. */
    class StatePair(scope: com.allevan.lorroren.color.ColorScope) {
        private val overrides = Overrides(scope)

        @Composable
        fun active(): ComposeColor = overrides.resolveColor("active") { ComposeColor.Unspecified }

        @Composable
        fun inactive(): ComposeColor = overrides.resolveColor("inactive") { ComposeColor.Unspecified }
    }
}
