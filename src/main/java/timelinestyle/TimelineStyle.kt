package timelinestyle

import android.graphics.Typeface
import app.color.toArgb
import app.ui.resolveTextStyle
import com.allevan.lorroren.color.ColorScope
import com.allevan.lorroren.textstyle.subsystem.TextStyle

/**
 * The schedule timeline's text styles, configured under schedule > timeline > text > normal or
 * selected, in the form views take them.
 */
class TimelineStyle(levels: List<String>) {
    val text = Text(levels + "text")

    class Text(levels: List<String>) {
        // Standard items sit on the accent colour, items in My Schedule on the screen's background.
        val normal = Styles(levels + "normal") { ColorScope.defaultColors().content.inverse.toArgb() }
        val selected = Styles(levels + "selected") { ColorScope.defaultColors().content.primary.toArgb() }
    }

    class Styles(private val levels: List<String>, private val defaultColor: () -> Int) {
        /** The style configured for [name], else [preset]; with no colour configured, [defaultColor]. */
        fun style(name: String, preset: TextStyle.Preset): ViewStyle {
            val style = resolveTextStyle(levels + name, preset)
            val weight = if (style.typeface.weight >= 600) Typeface.BOLD else Typeface.NORMAL
            return ViewStyle(Typeface.create(style.typeface.family, weight), style.color?.toArgb() ?: defaultColor(), style.typeface.size, style)
        }
    }

    /** Typeface, colour (ARGB) and size (sp), and the resolved [textStyle] they come from. */
    class ViewStyle(val typeface: Typeface, val color: Int, val size: Float, @JvmField val textStyle: TextStyle)

    companion object {
        val current: TimelineStyle get() = TimelineStyle(listOf("schedule", "timeline"))
    }
}
