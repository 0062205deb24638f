/*
 * Top bar colour scope under a root scope that gives the item colour as a colour int, falling back
 * to the palette's top bar item. It also holds a nested floating button scope.
 */
package com.allevan.lorroren.color

import androidx.annotation.ColorInt
import context.GlobalContextHolder
import app.di6.ColorResolver

public class TopBarColorScope(parent: RootColorScope) : ColorScope(parent) {
    override fun scopeName(): String = "topBar"
    /**
     * Under the "screen" companion this looks up [screen, topBar, item].
     */
    @ColorInt public fun itemColor(): Int = ColorResolver.resolveColor(GlobalContextHolder.get(), path("item"), defaultColors().topBar.item)

    public class FloatingButtonColorScope(parent: ColorScope?) : ColorScope(parent) {
        override fun scopeName(): String = "floatingButton"
    }
    public val floatingButton: FloatingButtonColorScope = FloatingButtonColorScope(this)
}
