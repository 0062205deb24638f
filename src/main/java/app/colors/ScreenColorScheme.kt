package app.colors

import app.search.ScreenColors
import com.allevan.lorroren.color.RootColorScope
import com.allevan.lorroren.filtering.filteringbar.ui.FilteringBarStyle

/** The colours of a list screen ("performersList"): background, list texts and filtering bar. */
object ScreenColorScheme {
    val colors = Colors()

    class Colors : RootColorScope(null) {
        override fun scopeName(): String = "performersList"
        val backgroundColor: Int get() = backgroundColor()
        val list: ScreenColors get() = ScreenColors(this)
        val filteringBar: FilteringBarStyle get() = FilteringBarStyle(this)
    }
}
