package com.allevan.lorroren.textstyle.subsystem

import app.ui.resolveTextStyle
import com.allevan.lorroren.filtering.filteringbar.ui.FilteringBarCallbacks

/**
 * The text styles configured under [levels] ("list", "filteringBar"...); a style not configured
 * there is its preset.
 */
class TextStyleSet(val levels: List<String>) {
    constructor(styles: app.textstyles.ScreenTextStyles.Styles) : this(styles.levels)

    fun style(name: String, preset: TextStyle.Preset): TextStyle = resolveTextStyle(levels + name, preset)

    val list: TextStyleSet get() = TextStyleSet(levels + "list")

    val filteringBar: FilteringBarCallbacks get() = FilteringBarCallbacks(style("filteringBar", TextStyle.Preset.bodyS))

    companion object {
        val instance = TextStyleSet(emptyList())
    }
}
