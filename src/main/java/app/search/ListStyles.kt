package app.search

import app.di6.ColorResolver
import com.allevan.lorroren.color.ColorScope
import com.allevan.lorroren.textstyle.subsystem.TextStyle
import com.allevan.lorroren.textstyle.subsystem.TextStyleSet
import context.GlobalContextHolder

/** The text styles of a list screen's texts (its empty page's title and subtitle), from [set]. */
class FontStyles(set: TextStyleSet) {
    val title: TextStyle = set.style("title", TextStyle.Preset.titleS)
    val subtitle: TextStyle = set.style("subtitle", TextStyle.Preset.bodyM)
}

/** The colours of a list screen's texts, under "list" of [parent]. */
class ScreenColors(parent: ColorScope?) : ColorScope(parent) {
    override fun scopeName(): String = "list"
    val title: Int get() = ColorResolver.resolveColor(GlobalContextHolder.get(), path("title"), defaultColors().content.primary)
    val subtitle: Int get() = ColorResolver.resolveColor(GlobalContextHolder.get(), path("subtitle"), defaultColors().content.secondary)
}
