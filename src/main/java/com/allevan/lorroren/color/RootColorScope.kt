/*
 * Scope for a screen's root colours, which resolves the background as a Compose colour through the
 * composition's repository or as a colour int through ColorResolver. Both lookups use the key path
 * ending in "background" and fall back to defaultColor. The companion is the parentless "screen"
 * root, so its paths start with "screen".
 */
package com.allevan.lorroren.color

import androidx.annotation.ColorInt
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color as ComposeColor
import context.GlobalContextHolder
import app.di6.ColorResolver

public abstract class RootColorScope(parent: ColorScope?) : ColorScope(parent) {
    @Composable
    public fun composedBackground(): ComposeColor = resolveColor("background", ::defaultColor)

    @ColorInt
    public fun backgroundColor(): Int = ColorResolver.resolveColor(GlobalContextHolder.get(), path("background"), defaultColor())

    /**
     * This is open so a subclass can give a fallback other than the palette's root background.
     */
    public open fun defaultColor(): Color = defaultColors().root.background

    /**
     * The screens' root scope ("screen"), with the v1 list screens' text colours and filtering bar.
     */
    public companion object : RootColorScope(null) {
        override fun scopeName(): String = "screen"
        /**
         * A new ScreenColors is built on every access.
         */
        public val listColors: app.search.ScreenColors get() = app.search.ScreenColors(this)
        public val filteringBar: com.allevan.lorroren.filtering.filteringbar.ui.FilteringBarStyle get() = com.allevan.lorroren.filtering.filteringbar.ui.FilteringBarStyle(this)
        /**
         * This is recomputed on each access, not stored.
         */
        public val backgroundColorId: Int get() = backgroundColor()
        public fun colorKeys(name: String): List<String> = path(name)
    }
}
