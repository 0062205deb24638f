package com.allevan.lorroren.filtering.filteringbar.ui

/**
 * The filtering bar's favourites toggle: whether it is selected; a tap toggles it
 * (app.filtering.FilterToggleCallback).
 */
open class FilterToggle(@JvmField var selected: Boolean) {

    fun toggle() {
        selected = !selected
    }

    /** The toggle state a bar's button holds. */
    class State(selected: Boolean) : FilterToggle(selected)
}
