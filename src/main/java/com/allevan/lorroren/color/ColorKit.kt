package com.allevan.lorroren.color

import android.content.res.ColorStateList
import app.di6.ColorResolver
import context.GlobalContextHolder

/**
 * Colour scopes of the search screen's parts: "search" > "item" (its "background", "name",
 * "subtitle") > "card" (its "stroke").
 */
object ColorKit {
    val search: SearchColorScope = SearchColorScope()

    class SearchColorScope : RootColorScope(null) {
        override fun scopeName(): String = "search"
        val item: ItemColorScope = ItemColorScope(this)
    }

    class ItemColorScope(parent: ColorScope) : ColorScope(parent) {
        override fun scopeName(): String = "item"
        val card: CardColorScope = CardColorScope(this)
        val background: StateColor = StateColor(path("background")) { defaultColors().screen.background }
        fun keysFor(name: String): List<String> = path(name)
    }

    class CardColorScope(parent: ColorScope) : ColorScope(parent) {
        override fun scopeName(): String = "card"
        fun keysFor(name: String): List<String> = path(name)
    }

    /**
     * A colour at [path], the same in every view state, or [default] when the theme has none.
     */
    class StateColor(private val path: List<String>, private val default: () -> Color) {
        fun colorStateList(): ColorStateList =
            ColorStateList.valueOf(ColorResolver.resolveColor(GlobalContextHolder.get(), path, default()))
    }
}
