package app.textstyles

import app.search.FontStyles
import com.allevan.lorroren.filtering.filteringbar.ui.FilteringBarCallbacks
import com.allevan.lorroren.textstyle.subsystem.TextStyleSet

/** The text styles of a list screen ("performersList"): its list texts and filtering bar. */
object ScreenTextStyles {
    val styles = Styles(listOf("performersList"))

    class Styles(val levels: List<String>) {
        val list: FontStyles get() = FontStyles(TextStyleSet(levels).list)
        val filteringBar: FilteringBarCallbacks get() = TextStyleSet(levels).filteringBar
    }
}
