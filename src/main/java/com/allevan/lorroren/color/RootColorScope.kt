package com.allevan.lorroren.color

import androidx.annotation.ColorInt
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color as ComposeColor
import context.GlobalContextHolder
import app.di6.ColorResolver

public abstract class RootColorScope(parent: ColorScope?) : ColorScope(parent) {
    @Composable
    public fun composedBackground(): ComposeColor = resolveColor("background", ::defaultColor)

    /**
     * Non-Compose counterpart of composedBackground, using the same "background" path and
     * fallback.
     */
    @ColorInt
    public fun backgroundColor(): Int = ColorResolver.resolveColor(GlobalContextHolder.get(), path("background"), defaultColor())

    /**
     * Overriding this changes the fallback for both background methods.
     */
    public open fun defaultColor(): Color = defaultColors().root.background
}
